/*
 * One contact as fastjson reads it: M1 account and M2 name as strings, M3 type and M4 userId as
 * ints, and M5 company and M6 crmId as strings.
 */
package com.sybefen.plugin.fsmail.business.results;

import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.NoProguard;

public class EmailContactsResult {

	@NoProguard
	@JSONField(name = "M1")
	public String account;

	@NoProguard
	@JSONField(name = "M2")
	public String name;

	@NoProguard
	@JSONField(name = "M3")
	public int type;

	@NoProguard
	@JSONField(name = "M4")
	public int userId;

	@NoProguard
	@JSONField(name = "M5")
	public String company;

	@NoProguard
	@JSONField(name = "M6")
	public String crmId;
}
