/*
 * Turns an incoming mailto link or share intent into a draft and hands it to the plugin's compose
 * screen. onCreate reads mailto recipients from the data URI and reads the standard EXTRA_EMAIL,
 * EXTRA_CC, EXTRA_BCC, EXTRA_SUBJECT and EXTRA_TEXT extras. It fills a new EmailModel, starts
 * FSMailWriteEmailActivity in new-message mode with a fixed title, and finishes at once, so this
 * activity shows no screen of its own. Every recipient list passes through getEmailItemModelList,
 * which keeps only addresses accepted by RegexUtils.isValidEmail.
 */
package com.sybefen.plugin.fsmail.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sybefen.plugin.fsmail.activities.FSMailWriteEmailActivity;
import com.sybefen.plugin.fsmail.models.EmailItemModel;
import com.sybefen.plugin.fsmail.models.EmailModel;
import com.sybefen.plugin.fsmail.utils.RegexUtils;

import java.util.ArrayList;
import java.util.List;

public class Send2FSMailWriteEmailActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = this.getIntent();

		//mailto
		String emailAddress = "";
		Uri uri = intent.getData();
		if (uri != null) {
			String text = uri.getScheme();
			// Only the mailto scheme is parsed; any other data URI leaves emailAddress empty, and
			// only the extras are used.
			if (!TextUtils.isEmpty(text) && text.equalsIgnoreCase("mailto")) {
				text = uri.toString();
				int index = text.indexOf(":");
				if (index >= 0) {
					// "mailto:a@x.com,b@y.com?subject=..": the addresses end at '?' and may be %-encoded.
					emailAddress = Uri.decode(text.substring(index + 1).split("\\?")[0]).trim();
				}
			}
		}

		String[] toEmails = intent.getStringArrayExtra(Intent.EXTRA_EMAIL);
		String[] ccEmails = intent.getStringArrayExtra(Intent.EXTRA_CC);
		String[] bccEmails = intent.getStringArrayExtra(Intent.EXTRA_BCC);
		String emailTitle = intent.getStringExtra(Intent.EXTRA_SUBJECT);
		String emailContent = intent.getStringExtra(Intent.EXTRA_TEXT);

		EmailModel emailModel = new EmailModel();
		emailModel.subject = emailTitle == null ? "" : emailTitle;
		emailModel.body = emailContent == null ? "" : emailContent;

		if (!TextUtils.isEmpty(emailAddress)) {
			emailModel.toList.addAll(getEmailItemModelList(emailAddress.split("\\s*,\\s*")));
		}
		emailModel.toList.addAll(getEmailItemModelList(toEmails));
		emailModel.ccList.addAll(getEmailItemModelList(ccEmails));
		emailModel.bccList.addAll(getEmailItemModelList(bccEmails));

		FSMailWriteEmailActivity.startActivity(this, "写邮件", FSMailWriteEmailActivity.TYPE_NEW, emailModel, null);

		// Finishing right after the launch keeps this pass-through activity off the back stack.
		finish();
	}

	private List<EmailItemModel> getEmailItemModelList(String[] emails) {
		List<EmailItemModel> itemModels = new ArrayList<EmailItemModel>();
		// A null or empty array gives an empty list, so the addAll calls above need no null
		// checks.
		if (emails != null && emails.length != 0) {
			for (int i = 0; i < emails.length; i++) {
				EmailItemModel itemModel = new EmailItemModel();
				String email = emails[i];
				if (RegexUtils.isValidEmail(email)) {
					itemModel.nickname = email.substring(0, email.indexOf("@"));
					itemModel.email = email;
					itemModels.add(itemModel);
				}
			}
		}
		return itemModels;
	}
}
