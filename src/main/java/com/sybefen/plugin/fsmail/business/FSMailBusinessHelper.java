/*
 * Static helpers that store mail state in preferences through SPHelper under fixed keys, with
 * fastjson turning the account, folder list and failed-send list into text. Failed sends are
 * changed by reading the whole list, editing it and writing it back, with createTime as the key.
 * Clearing writes "", which the loaders treat the same as nothing stored. showNotice fetches a
 * notice and shows it in a web-view dialog.
 */
package com.sybefen.plugin.fsmail.business;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.App;
import com.sybefen.plugin.fsmail.BaseActivity;
import com.sybefen.plugin.fsmail.business.arguments.EmailSendArg;
import com.sybefen.plugin.fsmail.business.callbacks.OnNoticeCallback;
import com.sybefen.plugin.fsmail.business.results.FolderResult;
import com.sybefen.plugin.fsmail.business.results.NoticeResult;
import com.sybefen.plugin.fsmail.dialogfragments.FSMailWebViewModalDialogFragment;
import com.sybefen.plugin.fsmail.models.EmailModel;
import com.sybefen.plugin.fsmail.models.FSMailAccountModel;
import com.sybefen.plugin.fsmail.utils.EmailUtils;
import com.sybefen.plugin.fsmail.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

public class FSMailBusinessHelper {

	/**
	 * A null or empty list is stored as "", which loadFailedSendList reads back as an empty list.
	 */
	public static void saveFailedSendList(List<EmailSendArg>  list) {
		String text = "";
		if (list != null && list.size() != 0) {
			text = JSON.toJSONString(list);
		}
		SPHelper.putStringPref(App.getInstance(), "fsmail_send_failed_list", text);
	}

	/**
	 * Gives an empty list when nothing is stored or the stored text fails to parse, since the
	 * exception is caught and the empty list is kept.
	 */
	public static List<EmailSendArg>  loadFailedSendList() {
		List<EmailSendArg> list = new ArrayList<>();
		String text = SPHelper.getStringPref(App.getInstance(), "fsmail_send_failed_list", null);
		if(!TextUtils.isEmpty(text)) {
			try {
				list = JSON.parseArray(text, EmailSendArg.class);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return list;
	}

	public static List<EmailModel> loadFailedEmails() {
		List<EmailSendArg> failedSends = loadFailedSendList();
		return EmailUtils.toEmailModelsFromSendArgs(failedSends);
	}

	/**
	 * An entry with the same createTime is removed and the new argument appended at the end, so a
	 * replaced send moves to the end of the list.
	 */
	public static void saveFailedSend(EmailSendArg emailSendArg) {
		List<EmailSendArg> list = loadFailedSendList();
		//replace when find accord item
		boolean bFind = false;
		for (int i=0; i<list.size(); i++) {
			if (list.get(i).createTime == emailSendArg.createTime) {
				list.remove(i);
				list.add(emailSendArg);
				bFind = true;
			}
		}

		//not existing, just add
		if (!bFind) {
			list.add(emailSendArg);
		}

		saveFailedSendList(list);
	}

	public static void removeFailedSend(long createTime) {
		// A createTime of zero or less is ignored, and nothing is read or written.
		if (createTime <= 0) {
			return;
		}
		List<EmailSendArg> list = loadFailedSendList();
		EmailUtils.removeFailedSend(list, createTime);
		saveFailedSendList(list);
	}

	public static void saveAccount(FSMailAccountModel accountModel) {
		if (accountModel != null) {
			String accountInfo = JSONObject.toJSONString(accountModel);
			SPHelper.putStringPref(App.getInstance(), "fsmail_account_info", accountInfo);
		}
	}

	/**
	 * Returns null when nothing is stored, also after clearAccount.
	 */
	public static FSMailAccountModel loadAccount() {
		String  accountInfo = SPHelper.getStringPref(App.getInstance(), "fsmail_account_info", null);
		FSMailAccountModel accountModel = null;
		if(!TextUtils.isEmpty(accountInfo)) {
			accountModel = JSONObject.parseObject(accountInfo, FSMailAccountModel.class);
		}
		return accountModel;
	}

	public static void clearAccount() {
		//reset content
		SPHelper.putStringPref(App.getInstance(), "fsmail_account_info", "");
	}

	/**
	 * A null or empty list leaves the stored folders unchanged; clearFolders is the way to empty
	 * them.
	 */
	public static void saveFolders(List<FolderResult> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		String text = JSON.toJSONString(list);
		SPHelper.putStringPref(App.getInstance(), "fsmail_folder_list", text);
	}

	/**
	 * Gives an empty list when nothing is stored.
	 */
	public static List<FolderResult> loadFolders() {
		List<FolderResult> list = new ArrayList<>();
		String text = SPHelper.getStringPref(App.getInstance(), "fsmail_folder_list", null);
		if(!TextUtils.isEmpty(text)) {
			list = JSON.parseArray(text, FolderResult.class);
		}
		return list;
	}

	public static void clearFolders() {
		SPHelper.putStringPref(App.getInstance(), "fsmail_folder_list", "");
	}

	public static void showNotice(final BaseActivity activity) {
		FSMailBusiness.getNotice(new OnNoticeCallback() {
			@Override
			public void onSuccess(NoticeResult result) {
				// The dialog is shown only for error code 0 with non-empty data, and only while
				// the activity is not finishing, since the callback comes later.
				if (result != null && result.errorCode == 0 && !TextUtils.isEmpty(result.data)) {
					if (activity != null && !activity.isFinishing()) {
						FSMailWebViewModalDialogFragment.newInstance(result.data).show(activity.getSupportFragmentManager(), null);
					}
				}
			}

			@Override
			public void onFailure(WebApiFailureType failureType, int i, String s, int i1, int i2) {
				//nothing to do
			}
		});
	}

	public static void saveCurrentFolderType(int folderType) {
		SPHelper.putIntPref(App.getInstance(), "fsmail_current_folder_type", folderType);
	}

	public static int getCurrentFolderType() {
		// Defaults to 1 when nothing is stored, the same value resetCurrentFolderType writes.
		return SPHelper.getIntPref(App.getInstance(), "fsmail_current_folder_type", 1);
	}

	public static void resetCurrentFolderType() {
		SPHelper.putIntPref(App.getInstance(), "fsmail_current_folder_type", 1);
	}
}
