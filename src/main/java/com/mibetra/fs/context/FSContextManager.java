/*
 * A static slot for the signed-in user's context, shared by all callers.
 */
package com.mibetra.fs.context;

/**
 * Holds the signed-in user's context; the host hands it in with {@link #setCurUserContext} when a
 * user signs in.
 */
public class FSContextManager {

    private static UserContext sCurUserContext;

    public static void setCurUserContext(UserContext userContext) {
        sCurUserContext = userContext;
    }

    public static UserContext getCurUserContext() {
        // Null until the host has called setCurUserContext.
        return sCurUserContext;
    }
}
