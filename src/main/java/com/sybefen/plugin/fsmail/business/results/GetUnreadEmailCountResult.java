/*
 * Error code under M1, message under M2 and an int value under M3.
 */
package com.sybefen.plugin.fsmail.business.results;

import com.alibaba.fastjson.annotation.JSONField;

public class GetUnreadEmailCountResult {
	
	@JSONField(name = "M1")
	public int errorCode;

	@JSONField(name = "M2")
	public String errorMessage;

	@JSONField(name = "M3")
	public int data;
}
