/*
 * Immutable event pairing a mail's uuid with its outcome, so a subscriber can match it to the
 * FSMailModel with that uuid.
 */
package com.mibetra.fs.pluginapi.fsmail.models;

/**
 * Posted on the EventBus when sending the mail with this uuid ends.
 */
public class FSMailSendStatusModel {

    public final String uuid;

    public final boolean success;

    public FSMailSendStatusModel(String uuid, boolean success) {
        this.uuid = uuid;
        this.success = success;
    }
}
