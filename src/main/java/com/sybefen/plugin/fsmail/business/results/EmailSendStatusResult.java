/*
 * Pairs an int id from M1 with an int status from M2; both fields carry NoProguard.
 */
package com.sybefen.plugin.fsmail.business.results;

import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.NoProguard;

public class EmailSendStatusResult {

	@NoProguard
	@JSONField(name = "M1")
	public int id;

	@NoProguard
	@JSONField(name = "M2")
	public int status;
}
