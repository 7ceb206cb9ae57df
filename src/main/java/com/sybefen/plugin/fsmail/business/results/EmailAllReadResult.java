/*
 * Error code, error message and int data, bound by fastjson to the keys M1, M2 and M3.
 */
package com.sybefen.plugin.fsmail.business.results;

import com.alibaba.fastjson.annotation.JSONField;

public class EmailAllReadResult {

	@JSONField(name = "M1")
    public int errorCode;

    @JSONField(name = "M2")
    public String errorMessage;

    @JSONField(name = "M3")
    public int data;
}
