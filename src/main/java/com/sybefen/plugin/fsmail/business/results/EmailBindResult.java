/*
 * Error code, message and int payload read by fastjson from keys M1, M2 and M3; each field also
 * carries NoProguard.
 */
package com.sybefen.plugin.fsmail.business.results;

import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.NoProguard;

public class EmailBindResult {

	@NoProguard
	@JSONField(name = "M1")
	public int errorCode;

	@NoProguard
	@JSONField(name = "M2")
	public String errorMessage;

	@NoProguard
	@JSONField(name = "M3")
	public int data;
}
