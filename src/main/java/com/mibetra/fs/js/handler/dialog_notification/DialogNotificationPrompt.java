/*
 * Shows a centered, non-cancelable input dialog with a title, message and edit field from a prompt
 * model. It hands the typed text to the listener along with 0 for the negative button or 1 for the
 * positive one. Labels come from btnLabels, with index 0 as negative and index 1 as positive. The
 * builder starts with autoDismiss off, and each button callback turns it back on before reporting.
 */
package com.mibetra.fs.js.handler.dialog_notification;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.js.R;
import com.mibetra.fs.js.handler.widget.PromptActionHandler;

import java.util.ArrayList;

public class DialogNotificationPrompt {
	Activity mActivity;
	PromptActionHandler.PromptModel mModel;
	private MaterialDialog mDialog;

	public OnButtonClickListener mOnButtonClickListener;

	public void setOnButtonClickListener(
			OnButtonClickListener mOnButtonClickListener) {
		this.mOnButtonClickListener = mOnButtonClickListener;
	}

	public interface OnButtonClickListener {
		public void onButtonClick(int index, String value);
	}

	public DialogNotificationPrompt(Activity activity, final PromptActionHandler.PromptModel model) {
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
		
		// It is final so the anonymous callbacks can change its autoDismiss flag.
		final MaterialDialog.Builder builder = new MaterialDialog.Builder(mActivity);
		// It is off at first, so button presses do not close the dialog unless their callback
		// turns it on again; both callbacks here do.
		builder.autoDismiss(false);
		
		View view = View.inflate(mActivity, R.layout.dialog_notification_prompt, null);
		TextView mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		final EditText editText = (EditText) view.findViewById(R.id.et_input);
		TextView mTvMessage = (TextView) view.findViewById(R.id.tv_message);
		
		mTvTitle.setText(mModel.title);
		// A preset value fills the field; the placeholder is set as a hint only when no value is
		// given.
		if (!TextUtils.isEmpty(mModel.value)) {
			editText.setText(mModel.value);
		} else if (!TextUtils.isEmpty(mModel.placeHolder)) {
			editText.setHint(mModel.placeHolder);
		}
		mTvMessage.setText(mModel.content);
		builder.customView(view, false);

		// btnLabels needs at least two entries; get(1) throws otherwise.
		ArrayList<String> buttons = mModel.btnLabels;
		builder.positiveText(buttons.get(1));
		builder.negativeText(buttons.get(0));
		builder.negativeColorRes(R.color.button_text);
		builder.positiveColorRes(R.color.button_text);
		builder.buttonsGravity(GravityEnum.START);
		builder.cancelable(false);
		builder.callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onNegative(MaterialDialog dialog) {
				super.onNegative(dialog);
				// The text is read before the listener runs, so an untouched empty field reports
				// an empty string.
				String s = editText.getText().toString();
				// The dialog reads autoDismiss from this builder after the callback, so the
				// press closes it.
				builder.autoDismiss(true);
				mOnButtonClickListener.onButtonClick(0, s);
			}

			@Override
			public void onPositive(MaterialDialog dialog) {
				super.onPositive(dialog);
				String s = editText.getText().toString();
				builder.autoDismiss(true);
				mOnButtonClickListener.onButtonClick(1, s);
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
