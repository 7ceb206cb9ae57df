/*
 * Holds a sync payload read from JSON: a status under M1, a list of email results under M2 and a
 * count under M3.
 */
package com.sybefen.plugin.fsmail.business.results;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SyncEmailResult {
    @JSONField(name = "M1")
    public int status;

    @JSONField(name = "M2")
    public List<EmailResult> list;

    @JSONField(name = "M3")
    public int count;
}
