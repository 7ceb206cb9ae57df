/*
 * Has no @JSONField keys, so fastjson matches errorCode, errorMessage and data by their own names;
 * data holds UploadFileResult items.
 */
package com.sybefen.plugin.fsmail.business.results;

import com.mibetra.fs.NoProguard;

import java.util.List;

public class MultiFileUploadResult {

	@NoProguard
	public int errorCode;
	
	@NoProguard
	public String errorMessage;
	
	@NoProguard
	public List<UploadFileResult> data;
}
