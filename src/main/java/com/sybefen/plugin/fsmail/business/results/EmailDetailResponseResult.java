/*
 * Reply wrapper whose M3 object is parsed into an EmailDetailResult, next to the M1 error code and
 * the M2 message.
 */
package com.sybefen.plugin.fsmail.business.results;

import com.alibaba.fastjson.annotation.JSONField;

public class EmailDetailResponseResult {

	@JSONField(name = "M1")
    public int errorCode;

    @JSONField(name = "M2")
    public String errorMessage;

    @JSONField(name = "M3")
    public EmailDetailResult data;
}
