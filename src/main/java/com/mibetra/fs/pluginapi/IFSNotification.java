/*
 * Host callback pair that shows a title-and-text notification and hides it again.
 */
package com.mibetra.fs.pluginapi;

/**
 * The host's status-bar notification for a plain message.
 */
public interface IFSNotification {

    void showNotification(String title, String text);

    void hideNotification();
}
