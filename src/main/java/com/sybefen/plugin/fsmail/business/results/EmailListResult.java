/*
 * Error code, message, and under M3 a list of EmailResult items, all mapped by fastjson.
 */
package com.sybefen.plugin.fsmail.business.results;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class EmailListResult {

	@JSONField(name = "M1")
    public int errorCode;

    @JSONField(name = "M2")
    public String errorMessage;

    @JSONField(name = "M3")
    public List<EmailResult> data;
}
