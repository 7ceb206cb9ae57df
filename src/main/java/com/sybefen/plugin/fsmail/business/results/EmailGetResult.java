/*
 * Reply carrying the error code and message, plus an FSMailAccountModel under M3 and a url string
 * under M4, all filled by fastjson.
 */
package com.sybefen.plugin.fsmail.business.results;

import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.fsmail.models.FSMailAccountModel;

public class EmailGetResult {

	@JSONField(name = "M1")
    public int errorCode;

    @JSONField(name = "M2")
    public String errorMessage;

    @JSONField(name = "M3")
    public FSMailAccountModel data;
    
    @JSONField(name = "M4")
    public String url;
}
