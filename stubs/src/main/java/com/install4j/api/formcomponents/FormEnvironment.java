/*
 * Stand-in for install4j (the installer and launcher host): the form screen that holds form
 * components.
 */
package com.install4j.api.formcomponents;

/**
 * The form that holds a form component.
 */
public interface FormEnvironment {
}
