/*
 * Stand-in for install4j (the installer and launcher host): a screen of the installer, as the
 * scripts receive it.
 */
package com.install4j.api.screens;

/**
 * A screen that the installer shows.
 */
public interface InstallerScreen {
}
