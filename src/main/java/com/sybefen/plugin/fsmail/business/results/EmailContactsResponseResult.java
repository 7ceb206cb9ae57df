/*
 * Envelope holding an error code (M1) and a message (M2), plus under M3 a list that fastjson fills
 * with EmailContactsResult entries.
 */
package com.sybefen.plugin.fsmail.business.results;

import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.NoProguard;

import java.util.List;

public class EmailContactsResponseResult {

	@NoProguard
	@JSONField(name = "M1")
	public int errorCode;

	@NoProguard
	@JSONField(name = "M2")
	public String errorMessage;

	@NoProguard
	@JSONField(name = "M3")
	public List<EmailContactsResult> data;
}
