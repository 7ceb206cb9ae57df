/*
 * Status reply with the error code and message under M1 and M2, and under M3 a list of
 * EmailSendStatusResult pairs; every field carries NoProguard.
 */
package com.sybefen.plugin.fsmail.business.results;

import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.NoProguard;

import java.util.List;

public class EmailSendStatusResponseResult {

	@NoProguard
	@JSONField(name = "M1")
	public int errorCode;

	@NoProguard
	@JSONField(name = "M2")
	public String errorMessage;

	@NoProguard
	@JSONField(name = "M3")
	public List<EmailSendStatusResult> data;
}
