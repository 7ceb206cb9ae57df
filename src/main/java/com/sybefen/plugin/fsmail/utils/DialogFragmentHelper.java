/*
 * Shows the plugin's account-update dialogs over a BaseActivity and does nothing when the activity
 * is null or already finishing. The password dialog gets start and finish callbacks that show and
 * hide the activity's base loading dialog around its work. Each dialog is shown only when
 * FSMailUpdateEmailPwdV4DialogFragment.isNoFragmentShowing() returns true.
 */
package com.sybefen.plugin.fsmail.utils;

import com.sybefen.plugin.fsmail.BaseActivity;
import com.sybefen.plugin.fsmail.dialogfragments.FSMailUpdateEmailPwdV4DialogFragment;
import com.sybefen.plugin.fsmail.dialogfragments.FSMailUpdateEmailVerifyCodeV4DialogFragment;

public class DialogFragmentHelper {

	
	
	public static void showUpdatePwdDialog(final BaseActivity activity){
		if(activity == null){
			return;
		}
		
		if(activity.isFinishing()){
			return;
		}
		
		if(FSMailUpdateEmailPwdV4DialogFragment.isNoFragmentShowing()){
			FSMailUpdateEmailPwdV4DialogFragment updatePwd = new FSMailUpdateEmailPwdV4DialogFragment();
			updatePwd.startCallback = new Runnable() {
				@Override
				public void run() {
					//开始任务
					activity.showBaseLoadingDialog();
				}
			};
			updatePwd.finishCallback = new Runnable() {
				@Override
				public void run() {
					//完成任务
					activity.hideBaseLoadingDialog();
				}
			};
			// The dialog is added with a null tag, so it cannot be looked up later through
			// findFragmentByTag.
			updatePwd.show(activity.getSupportFragmentManager(), null);
		}
	}
	
	
	
	public static void showUpdateVerifyCodeDialog(final BaseActivity activity){
		if(activity == null){
			return;
		}
		
		if(activity.isFinishing()){
			return;
		}
		
		if(FSMailUpdateEmailPwdV4DialogFragment.isNoFragmentShowing()){
			FSMailUpdateEmailVerifyCodeV4DialogFragment verifyCodeDialog = new FSMailUpdateEmailVerifyCodeV4DialogFragment();
			verifyCodeDialog.show(activity.getSupportFragmentManager(), null);
		}
	}
}
