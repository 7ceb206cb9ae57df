/*
 * Opens mail attachments through the host app. previewAttachment wraps a URL, name and size in a
 * FeedAttachEntity and passes it to the host's file preview. openFile hands a local path to
 * FileUtil.startFileActivity, but only when a file exists at that path.
 */
package com.sybefen.plugin.fsmail.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.crm.old_beans.FeedAttachEntity;
import com.sybefen.fscommon.files.FileUtil;
import com.lidroid.xutils.util.FsIOUtils;

/**
 *
 * 附件预览或打开文件的方式处理
 */
public class FilePreviewHelper {
	/**
	 * 预览附件
	 *
	 */
	public static void previewAttachment(Activity ctx,String url,String name,int size){
		String filePath = url;
		String fileName = name;
		FeedAttachEntity attach=new FeedAttachEntity();
		attach.attachName = fileName;
		attach.attachPath = filePath;
		attach.attachSize = size;
		HostInterfaceManager.getThGoPage().previewFile(ctx, attach);
	}


	/**
	 * 打开本地文件
	 */
	public static void openFile(Context ctx, String filePath){
		if(ctx == null){
			return;
		}

		if(TextUtils.isEmpty(filePath)){
			return ;
		}
		// A null context, an empty path or a missing file all return quietly, and the caller gets
		// no signal that nothing was opened.
		if(FsIOUtils.isFileExist(filePath)){
			FileUtil.startFileActivity(ctx, filePath);
		}

	}





}
