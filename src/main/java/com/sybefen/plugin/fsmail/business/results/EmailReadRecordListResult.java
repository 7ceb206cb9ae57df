/*
 * Reply whose M3 array becomes a list of EmailReadRecordItemResult; M1 and M2 give the error code
 * and message.
 */
package com.sybefen.plugin.fsmail.business.results;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class EmailReadRecordListResult {

	@JSONField(name = "M1")
    public int errorCode;

    @JSONField(name = "M2")
    public String errorMessage;

    @JSONField(name = "M3")
    public List<EmailReadRecordItemResult> data;
}
