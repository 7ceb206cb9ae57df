/*
 * fastjson target holding an int error code (M1), an error message (M2) and an int result (M3).
 */
package com.sybefen.plugin.fsmail.business.results;

import com.alibaba.fastjson.annotation.JSONField;

public class AuthorizationCheckResult {

    @JSONField(name = "M1")
    public int errorCode;

    @JSONField(name = "M2")
    public String errorMessage;

    @JSONField(name = "M3")
    public int data;
}
