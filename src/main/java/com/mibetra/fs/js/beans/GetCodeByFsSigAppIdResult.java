/*
 * Data holder for a reply carrying a sign-in code and its error code.
 */
package com.mibetra.fs.js.beans;

import com.mibetra.fs.NoProguard;

/**
 * GetCodeByFsSigAppId: the sign-in code of the current user for the app.
 */
public class GetCodeByFsSigAppIdResult {
    @NoProguard
    public int errcode;
    @NoProguard
    public String code;
}
