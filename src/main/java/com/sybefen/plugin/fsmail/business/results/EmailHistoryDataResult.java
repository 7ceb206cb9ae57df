/*
 * One page of history: the total count under M1, the page number under M2 and that page's entries
 * under M3.
 */
package com.sybefen.plugin.fsmail.business.results;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class EmailHistoryDataResult {

	@JSONField(name = "M1")
	public long totalCount;

	@JSONField(name = "M2")
	public long pageNo;

	@JSONField(name = "M3")
	public List<EmailHistoryResult> list;
}
