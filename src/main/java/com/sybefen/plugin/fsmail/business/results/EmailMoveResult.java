/*
 * Outcome counts: successCount is read from M1 and unMoveCount from M2.
 */
package com.sybefen.plugin.fsmail.business.results;

import com.alibaba.fastjson.annotation.JSONField;

public class EmailMoveResult {
	
	@JSONField(name = "M1")
	public int successCount;

	@JSONField(name = "M2")
	public int unMoveCount;
}
