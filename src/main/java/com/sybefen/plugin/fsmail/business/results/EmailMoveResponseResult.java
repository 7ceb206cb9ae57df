/*
 * Move reply holding the error code under M1, the message under M2, and an EmailMoveResult under
 * M3.
 */
package com.sybefen.plugin.fsmail.business.results;

import com.alibaba.fastjson.annotation.JSONField;

public class EmailMoveResponseResult {

	@JSONField(name = "M1")
    public int errorCode;

    @JSONField(name = "M2")
    public String errorMessage;

    @JSONField(name = "M3")
    public EmailMoveResult data;
}
