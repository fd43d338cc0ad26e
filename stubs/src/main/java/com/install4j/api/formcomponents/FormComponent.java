/*
 * Stand-in for install4j (the installer and launcher host): a component on a form screen of the
 * installer.
 */
package com.install4j.api.formcomponents;

/**
 * A component on a form screen.
 */
public interface FormComponent {

    /** @param enabled whether the user can change the component */
    void setEnabled(boolean enabled);

    /** @param visible whether the component is shown */
    void setVisible(boolean visible);
}
