/*
 * Serializable bean of an attachment's name, location and size, with public mutable fields and no
 * checks.
 */
package com.mibetra.fs.pluginapi.crm.old_beans;

import java.io.Serializable;

/**
 * An attachment handed to the host's file previewer.
 */
public class FeedAttachEntity implements Serializable {

    public String attachName;

    /** A URL or a local path. */
    public String attachPath;

    /**
     * Held as an int, so the size cannot exceed Integer.MAX_VALUE.
     */
    public int attachSize;
}
