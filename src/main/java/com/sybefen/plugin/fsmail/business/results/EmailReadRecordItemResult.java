/*
 * One read record: address, gmt and readTime, all strings, under the keys M1 to M3.
 */
package com.sybefen.plugin.fsmail.business.results;

import com.alibaba.fastjson.annotation.JSONField;

public class EmailReadRecordItemResult {

	@JSONField(name = "M1")
	public String address;
	
	@JSONField(name = "M2")
	public String gmt;
	
	@JSONField(name = "M3")
	public String readTime;
}
