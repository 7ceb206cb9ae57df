/*
 * One folder: a long id, an int type, a name, and three int counters (unreadCount, count,
 * sendFailCount) under the keys M1 to M6.
 */
package com.sybefen.plugin.fsmail.business.results;

import com.alibaba.fastjson.annotation.JSONField;

public class FolderResult {

	@JSONField(name = "M1")
	public long id;

	@JSONField(name = "M2")
	public int type;

	@JSONField(name = "M3")
	public String name;

	@JSONField(name = "M4")
	public int unreadCount;

	@JSONField(name = "M5")
	public int count;

	@JSONField(name = "M6")
	public int sendFailCount;
}
