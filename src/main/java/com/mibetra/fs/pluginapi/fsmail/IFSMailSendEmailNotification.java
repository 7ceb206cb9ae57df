/*
 * Host notification for sending mail: show it, push percentage updates, then hide it when sending
 * ends.
 */
package com.mibetra.fs.pluginapi.fsmail;

/**
 * The host's status-bar notification that shows the progress of sending a mail.
 */
public interface IFSMailSendEmailNotification {

    void showSendEmailNotification();

    /** @param progress 0 to 100 */
    void updateSendEmailProgress(int progress);

    void hideSendEmailNotification();
}
