/*
 * Search reply: M1 error code, M2 message, and the M3 object parsed into an EmailSearchResult.
 */
package com.sybefen.plugin.fsmail.business.results;

import com.alibaba.fastjson.annotation.JSONField;

public class EmailSearchResponseResult {

	@JSONField(name = "M1")
    public int errorCode;

    @JSONField(name = "M2")
    public String errorMessage;

    @JSONField(name = "M3")
    public EmailSearchResult data;
}
