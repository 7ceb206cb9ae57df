/*
 * Stores int and string settings in the private "fsmail" SharedPreferences file, scoped to the
 * signed-in employee. Each key is prefixed with an identifier built from the current employee id
 * plus '@', so the same key holds a separate value for each account. Writes use commit, which
 * saves synchronously before returning.
 */
package com.sybefen.plugin.fsmail.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mibetra.fs.js.JSApiWebUtils;
import com.mibetra.fs.pluginapi.AccountManager;

public class SPHelper {

	private static String getPrefKey(String key){
		// The prefix comes from AccountManager.getAccount() on every read and write, so a value
		// can only be read back while the same employee is signed in.
		return JSApiWebUtils.createIdentifier(AccountManager.getAccount().getEmployeeIntId()) + "@" + key;
	}
	
	
	public static int getIntPref(Context ctx,String key,int defVal){
		key = getPrefKey(key);
		SharedPreferences sp = ctx.getSharedPreferences("fsmail",Context.MODE_PRIVATE);
		return sp.getInt(key, defVal);
	}
	
	
	public static String getStringPref(Context ctx,String key,String defVal){
		key = getPrefKey(key);
		SharedPreferences sp = ctx.getSharedPreferences("fsmail",Context.MODE_PRIVATE);
		return sp.getString(key, defVal);
	}
	
	public static void putIntPref(Context ctx,String key,int val){
		key = getPrefKey(key);
		SharedPreferences sp = ctx.getSharedPreferences("fsmail",Context.MODE_PRIVATE);
		SharedPreferences.Editor et = sp.edit();
		et.putInt(key, val);
		et.commit();
	}

	public static void putStringPref(Context ctx,String key,String val){
		key = getPrefKey(key);
		SharedPreferences sp = ctx.getSharedPreferences("fsmail",Context.MODE_PRIVATE);
		SharedPreferences.Editor et = sp.edit();
		et.putString(key, val);
		et.commit();
	}
	
	
}
