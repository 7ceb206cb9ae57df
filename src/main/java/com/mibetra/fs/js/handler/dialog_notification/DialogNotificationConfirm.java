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

/**
 * Shows a two-button confirm dialog; the listener gets 0 or 1, matching the position of the
 * pressed label in btnLabels.
 */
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
		// The call returns early for a finishing activity or an already visible dialog.
		if (mActivity.isFinishing()) {
			return;
		}
		if (mDialog != null && mDialog.isShowing()) {
			return;
		}
		
		MaterialDialog.Builder builder = new MaterialDialog.Builder(mActivity);
		builder.a(Typeface.DEFAULT, Typeface.DEFAULT);
		builder.a(mModel.title);
		builder.b(R.color.title);
		builder.b(mModel.content);
		builder.a(false);
		builder.d(R.color.content);
		// btnLabels needs at least two entries, or get() throws IndexOutOfBoundsException before
		// anything is shown.
		ArrayList<String> buttons = mModel.btnLabels;
		// Label 1 goes on the button whose callback reports 1, and label 0 on the one that reports
		// 0, so each index keeps its label.
		builder.c(buttons.get(1));
		builder.d(buttons.get(0));
		builder.h(R.color.button_text);
		builder.g(R.color.button_text);
		builder.a(GravityEnum.START);
		builder.a(new MaterialDialog.ButtonCallback() {
			@Override
			public void c(MaterialDialog dialog) {
				super.c(dialog);
				// The listener must be set before either button is pressed.
				mOnButtonClickListener.onButtonClick(0);
			}

			@Override
			public void b(MaterialDialog dialog) {
				super.b(dialog);
				mOnButtonClickListener.onButtonClick(1);
			}
		});
		mDialog = builder.e();
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		// The width is the screen width minus 60 dp of total margin.
		lp.width = FSScreen.getScreenWidth() - FSScreen.dip2px(60);
		window.setAttributes(lp);
		mDialog.show();
	}
	
}
