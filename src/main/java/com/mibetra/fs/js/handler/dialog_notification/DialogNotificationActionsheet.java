/*
 * Shows a centered, non-cancelable list dialog built from an action-sheet model and reports the
 * choice as an index: the tapped item's position in actionBtnLabels, or -1 for the cancel button.
 * Callers construct it, set the listener, then call show(). Each call builds a fresh
 * MaterialDialog, which is kept in mDialog only to spot one still on screen.
 */
package com.mibetra.fs.js.handler.dialog_notification;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.js.R;
import com.mibetra.fs.js.handler.widget.ActionSheetActionHandler;

import java.util.ArrayList;

public class DialogNotificationActionsheet {
	Activity mActivity;
	ActionSheetActionHandler.ActionSheetModel mModel;
	private MaterialDialog mDialog;

	/**
	 * Must be set before the dialog is answered, as both callbacks call it directly.
	 */
	public OnButtonClickListener mOnButtonClickListener;

	public void setOnButtonClickListener(
			OnButtonClickListener mOnButtonClickListener) {
		this.mOnButtonClickListener = mOnButtonClickListener;
	}

	public interface OnButtonClickListener {
		public void onButtonClick(int index);
	}

	public DialogNotificationActionsheet(Activity activity, ActionSheetActionHandler.ActionSheetModel model) {
		this.mActivity = activity;
		this.mModel = model;
	}

	public void show() {
		if (mActivity.isFinishing()) {
			return;
		}
		// A repeated show() while the dialog is visible does nothing; after dismissal a new one is
		// built from the model.
		if (mDialog != null && mDialog.isShowing()) {
			return;
		}
		MaterialDialog.Builder builder = new MaterialDialog.Builder(mActivity);
		builder.typeface(Typeface.DEFAULT, Typeface.DEFAULT);
		// An empty or null title or cancel label falls back to built-in text.
		builder.title(TextUtils.isEmpty(mModel.title)? "选项" : mModel.title);
		builder.titleColorRes(R.color.title);
		builder.negativeText(TextUtils.isEmpty(mModel.cancelBtnLabel)? "取消" : mModel.cancelBtnLabel);
		builder.negativeColorRes(R.color.button_text);
		ArrayList<String> buttons = mModel.actionBtnLabels;
		builder.itemsColorRes(R.color.items);
		builder.cancelable(false);
		// With no labels the list is empty: the served library throws on a null array.
		String[] items = new String[0];
		if (buttons != null) {
			items = buttons.toArray(new String[buttons.size()]);
		}
		builder.items(items);
		// -1 preselects no item; which is the zero-based label index, so tapping the second label
		// reports 1.
		builder.itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
			@Override
			public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
				mOnButtonClickListener.onButtonClick(which);
				return true;
			}
		});
		builder.callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onNegative(MaterialDialog dialog) {
				super.onNegative(dialog);
				mOnButtonClickListener.onButtonClick(-1);
			}
		});
		mDialog = builder.build();
		// The served library has no height setter for the list: it is set on the list view.
		if (mDialog.getRecyclerView() != null) {
			mDialog.getRecyclerView().getLayoutParams().height = mActivity.getResources().getDimensionPixelSize(R.dimen.action_sheet_height);
		}
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		// Width is the screen width less FSScreen.dip2px(60); if that returns 180 on a 1080-pixel
		// screen, the dialog is 900 pixels wide.
		lp.width = FSScreen.getScreenWidth() - FSScreen.dip2px(60);
		window.setAttributes(lp);
		mDialog.show();
	}
	
}
