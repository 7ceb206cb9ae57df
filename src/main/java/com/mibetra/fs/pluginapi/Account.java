/*
 * Immutable value holding the enterprise account and the numeric employee id; both fields are
 * final and set only in the constructor.
 */
package com.mibetra.fs.pluginapi;

/**
 * The signed-in user: an employee of an enterprise.
 */
public class Account {

    private final String mEnterpriseAccount;
    private final int mEmployeeIntId;

    public Account(String enterpriseAccount, int employeeIntId) {
        mEnterpriseAccount = enterpriseAccount;
        mEmployeeIntId = employeeIntId;
    }

    public String getEnterpriseAccount() {
        return mEnterpriseAccount;
    }

    public int getEmployeeIntId() {
        return mEmployeeIntId;
    }
}
