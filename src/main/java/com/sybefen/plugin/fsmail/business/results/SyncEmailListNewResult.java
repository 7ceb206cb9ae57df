/*
 * Wraps a sync response read from JSON: M1 and M2 carry an error code and an error message, and M3
 * carries the sync payload.
 */
package com.sybefen.plugin.fsmail.business.results;

import com.alibaba.fastjson.annotation.JSONField;

public class SyncEmailListNewResult {
    @JSONField(name = "M1")
    public int errorCode;

    @JSONField(name = "M2")
    public String errorMessage;


    @JSONField(name = "M3")
    public SyncEmailResult data;
}
