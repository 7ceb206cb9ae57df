/*
 * Holds the enum passed as env when a discussion session is created.
 */
package com.sybefen.fxdblib.beans;

/**
 * A chat session record of the host's message store.
 */
public class SessionListRec {

    /** Whether a session's participants are all of the user's own enterprise. */
    public enum EnterpriseEnv {
        INNER
    }
}
