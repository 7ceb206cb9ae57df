/*
 * Shows a centered, non-cancelable two-button dialog whose body is an inflated layout with a
 * title, content text and an optional image that Universal Image Loader fetches from a URL.
 * Buttons come from the model's btnLabels, with index 0 as negative and index 1 as positive, and
 * the listener receives 0 or 1 to match. Callers construct it, set the listener, then call show().
 */
package com.mibetra.fs.js.handler.dialog_notification;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.js.BaseJavascriptBridge;
import com.mibetra.fs.js.R;
import com.mibetra.fs.js.handler.widget.ModalActionHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DialogNotificationModal {
	Activity mActivity;
	ModalActionHandler.ModalModel mModel;
	private MaterialDialog mDialog;

	public OnButtonClickListener mOnButtonClickListener;

	public void setOnButtonClickListener(
			OnButtonClickListener mOnButtonClickListener) {
		this.mOnButtonClickListener = mOnButtonClickListener;
	}

	public interface OnButtonClickListener {
		public void onButtonClick(int index);
	}

	public DialogNotificationModal(Activity activity, final ModalActionHandler.ModalModel model) {
		this.mActivity = activity;
		this.mModel = model;
	}

	public void show(final BaseJavascriptBridge.WVJBResponseCallback callback) {
		if (mActivity.isFinishing()) {
			return;
		}
		if (mDialog != null && mDialog.isShowing()) {
			return;
		}
		
		MaterialDialog.Builder builder = new MaterialDialog.Builder(mActivity);
		builder.typeface(Typeface.DEFAULT, Typeface.DEFAULT);
		
		View view = View.inflate(mActivity, R.layout.dialog_notification_modal, null);
		TextView mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		TextView mTvContent = (TextView) view.findViewById(R.id.tv_content);
		ImageView mIvImage = (ImageView) view.findViewById(R.id.iv_image);
		
		mTvTitle.setText(mModel.title);
		// Null or empty content becomes an empty string before it is set on the view.
		String content = TextUtils.isEmpty(mModel.content)? "" : mModel.content;
		mTvContent.setText(content);
		// false tells the library not to wrap the custom view in a scroll view.
		builder.customView(view, false);
		builder.cancelable(false);
		
		String imageUrl = mModel.imgUrl;
		// The image view is made visible only when a URL is given. Loading runs through the shared
		// ImageLoader singleton with options from ModalActionHandler; any exception from it is
		// printed, and the dialog is still built and shown.
		if (!TextUtils.isEmpty(imageUrl)) {
			mIvImage.setVisibility(View.VISIBLE);
			try {
				ImageLoader.getInstance().displayImage(imageUrl, mIvImage, ModalActionHandler.getDisplayImageOptions());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		// btnLabels needs at least two entries, or get(1) throws and no dialog appears.
		ArrayList<String> buttons = mModel.btnLabels;
		builder.positiveColorRes(R.color.button_text);
		builder.positiveText(buttons.get(1));
		builder.negativeText(buttons.get(0));
		builder.negativeColorRes(R.color.button_text);
		builder.buttonsGravity(GravityEnum.START);
		builder.callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onNegative(MaterialDialog dialog) {
				super.onNegative(dialog);
				// The listener must be set before a button is pressed, as both callbacks call it
				// directly.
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
		lp.width = FSScreen.getScreenWidth() - FSScreen.dip2px(60);
		window.setAttributes(lp);
		mDialog.show();
	}
	
}
