/*
 * Immutable pairing of the account with its cached colleague data, as kept by FSContextManager.
 */
package com.mibetra.fs.context;

import com.mibetra.fs.pluginapi.Account;

/**
 * The signed-in user's account and the host's cached data for that user.
 */
public class UserContext {

    private final Account mAccount;
    private final CacheEmployeeData mCacheEmployeeData;

    /**
     * Both values are stored as given; nothing here checks them for null.
     */
    public UserContext(Account account, CacheEmployeeData cacheEmployeeData) {
        mAccount = account;
        mCacheEmployeeData = cacheEmployeeData;
    }

    public Account getAccount() {
        return mAccount;
    }

    public CacheEmployeeData getCacheEmployeeData() {
        return mCacheEmployeeData;
    }
}
