/*
 * Reads the account from FSContextManager's current user context on every call, with no caching.
 */
package com.mibetra.fs.pluginapi;

import com.mibetra.fs.context.FSContextManager;

/**
 * The signed-in user's account, from the user context the host hands in.
 */
public class AccountManager {

    public static Account getAccount() {
        return FSContextManager.getCurUserContext().getAccount();
    }
}
