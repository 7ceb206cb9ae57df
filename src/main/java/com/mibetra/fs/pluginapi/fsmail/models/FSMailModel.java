/*
 * Serializable mail draft with public mutable fields: a uuid that the send-status event repeats,
 * the recipient lists, subject, body and attachments.
 */
package com.mibetra.fs.pluginapi.fsmail.models;

import java.io.Serializable;
import java.util.List;

/**
 * A mail to write, passed between the host, its web pages and the plug-in.
 */
public class FSMailModel implements Serializable {

    public String uuid;

    public List<String> to;

    public List<String> cc;

    public List<String> bcc;

    public String subject;

    public String body;

    /** Local file paths. */
    public List<String> attachment;
}
