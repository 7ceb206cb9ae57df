/*
 * Routes one launch of the mail plug-in and then finishes itself, so it does not stay behind the
 * screen it opens. It reads the host's back text into the static sBackText, asks
 * FSMailBusiness.getEmail about the mailbox, and picks the next screen from the answer.
 * getFSMailBackText and resetFSMailBackText let other screens read or restore that text after this
 * activity is gone.
 */
package com.sybefen.plugin.fsmail.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.fsmail.models.FSMailModel;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.business.FSMailBusiness;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailGetCallback;
import com.sybefen.plugin.fsmail.business.results.EmailGetResult;

/**
 * The mail plug-in's entry, started by the host. It keeps the host's back text (extra
 * "key_back_text") and asks the server for the bound mailbox: a user with none gets the binding
 * guide (with the page the server names, if any, and the host's mail to write, extra
 * "key_fsmail_model", which the guide carries on to the write screen); every other user gets the
 * mail list, which handles the account's other states itself, and the write screen on it with the
 * host's mail, if any.
 */
public class FSMailStartActivity extends FSMailBaseActivity {

    private static final String DEFAULT_BACK_TEXT = "返回";

    /**
     * The field is static, so it outlives this activity. Every launch overwrites it, so the latest
     * launch's text wins.
     */
    private static String sBackText = DEFAULT_BACK_TEXT;

    public static String getFSMailBackText() {
        return sBackText;
    }

    public static void resetFSMailBackText() {
        sBackText = DEFAULT_BACK_TEXT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fsmail_start);
        String backText = getIntent().getStringExtra(FSMailActivity.KEY_BACK_TEXT);
        // A missing or empty extra falls back to DEFAULT_BACK_TEXT.
        sBackText = TextUtils.isEmpty(backText) ? DEFAULT_BACK_TEXT : backText;

        // The model is read before the async call and kept final for use inside the callback.
        final FSMailModel model = (FSMailModel)
                getIntent().getSerializableExtra(FSMailBindingGuideActivity.KEY_FSMAIL_MODEL);
        FSMailBusiness.getEmail(new OnEmailGetCallback() {
            @Override
            public void onSuccess(EmailGetResult result) {
                // Because && binds tighter than ||, the guide opens for errorCode10008 alone, or
                // for errorCode 0 with data present and status 3. A null result, any other code or
                // any other status goes to the mail list.
                if (result != null && (result.errorCode == FSMailBusiness.errorCode10008
                        || result.errorCode == 0 && result.data != null && result.data.status == 3)) {
                    FSMailBindingGuideActivity.startActivity(FSMailStartActivity.this, result.url, model);
                } else {
                    openMailList(model);
                }
                finish();
            }

            @Override
            public void onFailure(WebApiFailureType failureType, int errCode, String errMessage, int httpCode,
                                  int headerErrCode) {
                // A failed request is treated like any bound user, so the mail list opens.
                openMailList(model);
                finish();
            }
        });
    }

    private void openMailList(FSMailModel model) {
        // The list is always started first, and the write screen is started only when the host
        // gave a mail.
        FSMailActivity.startActivity(this, sBackText);
        if (model != null) { //宿主交给的邮件，在邮件列表之上写
            FSMailWriteEmailActivity.startActivity(this, model);
        }
    }
}
