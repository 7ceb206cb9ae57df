/*
 * Reads a text file from the app's assets into one string. It returns "" for a null context, an
 * empty path or any read error. Lines are joined without their line breaks, so a file holding "a"
 * and "b" on two lines gives "ab".
 */
package com.sybefen.plugin.fsmail.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetFileHelper {

	

	public static String readAssetText(Context ctx, String path) {
		if(ctx == null){
			return "";
		}
		
		if(TextUtils.isEmpty(path)){
			return "";
		}
		
		String result = "";
		try {
			InputStream is = ctx.getAssets().open(path);
			InputStreamReader str = new InputStreamReader(is);
			BufferedReader reader = new BufferedReader(str);
			String line;
			while ((line = reader.readLine()) != null) {
				result += line;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}

		return result;
	}
}
