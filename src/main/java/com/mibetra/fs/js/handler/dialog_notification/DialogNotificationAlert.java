/*
 * Shows a centered, non-cancelable message dialog with a title, content text and one confirm
 * button from an alert model, and tells the listener when that button is pressed. Callers
 * construct it, set the listener, then call show(). mDialog is kept only so that a repeated show()
 * can tell a dialog is already visible.
 */
package com.mibetra.fs.js.handler.dialog_notification;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.js.R;
import com.mibetra.fs.js.handler.widget.AlertActionHandler;

public class DialogNotificationAlert {
	Activity mActivity;
	AlertActionHandler.AlertModel mModel;
	private MaterialDialog mDialog;

	public OnButtonClickListener mOnButtonClickListener;

	public void setOnButtonClickListener(
			OnButtonClickListener mOnButtonClickListener) {
		this.mOnButtonClickListener = mOnButtonClickListener;
	}

	public interface OnButtonClickListener {
		public void onButtonClick();
	}

	public DialogNotificationAlert(Activity activity, AlertActionHandler.AlertModel model) {
		this.mActivity = activity;
		this.mModel = model;
	}

	public void show() {
		// Nothing is built for an activity that is already finishing.
		if (mActivity.isFinishing()) {
			return;
		}
		if (mDialog != null && mDialog.isShowing()) {
			return;
		}
		
		MaterialDialog.Builder builder = new MaterialDialog.Builder(mActivity);
		builder.typeface(Typeface.DEFAULT, Typeface.DEFAULT);
		builder.title(mModel.title);
		builder.titleColorRes(R.color.title);
		builder.content(mModel.content);
		builder.contentColorRes(R.color.content);
		// An empty or null btnLabel falls back to a built-in label.
		builder.positiveText(TextUtils.isEmpty(mModel.btnLabel)? "确认" : mModel.btnLabel);
		builder.positiveColorRes(R.color.button_text);
		// Back presses and outside touches do not close it, so the button is the way to close it.
		builder.cancelable(false);
		builder.callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(MaterialDialog dialog) {
				super.onPositive(dialog);
				// The listener must be set before the button is pressed, since it is called
				// directly here.
				mOnButtonClickListener.onButtonClick();
			}
		});
		mDialog = builder.build();
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		lp.width = FSScreen.getScreenWidth() - FSScreen.dip2px(60);
		window.setAttributes(lp);
		mDialog.show();
	}
	
}
