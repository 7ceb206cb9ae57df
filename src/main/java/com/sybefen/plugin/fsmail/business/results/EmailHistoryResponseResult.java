/*
 * Envelope whose M3 object becomes an EmailHistoryDataResult, alongside the error code M1 and the
 * message M2.
 */
package com.sybefen.plugin.fsmail.business.results;

import com.alibaba.fastjson.annotation.JSONField;

public class EmailHistoryResponseResult {

    @JSONField(name = "M1")
    public int errorCode;

    @JSONField(name = "M2")
    public String errorMessage;

    @JSONField(name = "M3")
    public EmailHistoryDataResult data;
}
