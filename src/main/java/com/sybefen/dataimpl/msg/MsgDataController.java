/*
 * Static holder for the host's message-service implementation. The host sets it and callers fetch
 * it through getInstace. The base class declares the call that creates a discussion session.
 */
package com.sybefen.dataimpl.msg;

import android.content.Context;

import com.fs.fsprobuf.ServerProtobuf;

/**
 * The host's message service (chat sessions). The host hands in its implementation with
 * {@link #setInstance}.
 */
public abstract class MsgDataController {

    /**
     * Null until setInstance runs.
     */
    private static MsgDataController sInstance;

    public static void setInstance(MsgDataController controller) {
        sInstance = controller;
    }

    /**
     * The context is not used; every caller gets the same instance, or null if none has been set.
     */
    public static MsgDataController getInstace(Context context) {
        return sInstance;
    }

    /** Creates a discussion session with the arg's participants; the listener gets the outcome. */
    public abstract void CreateDiscussionSession(ServerProtobuf.CreateDiscussionSessionArg arg, ITaskListener listener);
}
