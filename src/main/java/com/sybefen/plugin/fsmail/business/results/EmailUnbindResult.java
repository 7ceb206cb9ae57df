/*
 * Reply with the error code under M1, the message under M2, and a boolean payload under M3.
 */
package com.sybefen.plugin.fsmail.business.results;

import com.alibaba.fastjson.annotation.JSONField;

public class EmailUnbindResult {

	@JSONField(name = "M1")
    public int errorCode;

    @JSONField(name = "M2")
    public String errorMessage;

    @JSONField(name = "M3")
    public boolean data;
}
