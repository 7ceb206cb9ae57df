/*
 * Shows a centered, non-cancelable two-button dialog with a title and content from a confirm
 * model, and reports which button was pressed. The model's btnLabels supplies the negative label
 * at index 0 and the positive label at index 1, and the listener receives that same index. Callers
 * construct it, set the listener, then call show().
 */
package com.mibetra.fs.js.handler.dialog_notification;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.js.R;
import com.mibetra.fs.js.handler.widget.ConfirmActionHandler;

import java.util.ArrayList;

public class DialogNotificationConfirm {
	Activity mActivity;
	ConfirmActionHandler.ConfirmModel mModel;
	private MaterialDialog mDialog;

	public OnButtonClickListener mOnButtonClickListener;

	public void setOnButtonClickListener(
			OnButtonClickListener mOnButtonClickListener) {
		this.mOnButtonClickListener = mOnButtonClickListener;
	}

	public interface OnButtonClickListener {
		public void onButtonClick(int index);
	}

	public DialogNotificationConfirm(Activity activity, final ConfirmActionHandler.ConfirmModel model) {
		this.mActivity = activity;
		this.mModel = model;
	}

	public void show() {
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
		builder.cancelable(false);
		builder.contentColorRes(R.color.content);
		// btnLabels needs at least two entries; with fewer, get(1) throws before any dialog is
		// built.
		ArrayList<String> buttons = mModel.btnLabels;
		builder.positiveText(buttons.get(1));
		builder.negativeText(buttons.get(0));
		builder.negativeColorRes(R.color.button_text);
		builder.positiveColorRes(R.color.button_text);
		// Both buttons are laid out from the start edge.
		builder.buttonsGravity(GravityEnum.START);
		builder.callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onNegative(MaterialDialog dialog) {
				super.onNegative(dialog);
				// 0 and 1 mirror the label positions, so a caller can index btnLabels with the
				// result.
				mOnButtonClickListener.onButtonClick(0);
			}

			@Override
			public void onPositive(MaterialDialog dialog) {
				super.onPositive(dialog);
				mOnButtonClickListener.onButtonClick(1);
			}
		});
		mDialog = builder.build();
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		// This uses the same width rule as the other dialogs here: the screen width less
		// FSScreen.dip2px(60).
		lp.width = FSScreen.getScreenWidth() - FSScreen.dip2px(60);
		window.setAttributes(lp);
		mDialog.show();
	}
	
}
