/*
 * Data holder for the server's reply to a page's signature check: the granted actions, an error
 * code with its message, and two attributes of the app.
 */
package com.mibetra.fs.js.beans;

import com.mibetra.fs.NoProguard;

import java.util.List;

/**
 * GetCheckJsApiSig: the actions the page's app may call, or the error of its signature check.
 */
public class GetCheckJsApiSigResult {
    @NoProguard
    public List<String> apiList;
    @NoProguard
    public int errcode;
    @NoProguard
    public String errmsg;
    @NoProguard
    public String isInWhiteList;
    @NoProguard
    public int appLevel;
}
