/*
 * Lets the user change the sender nickname of the bound mail account. The caller passes the
 * current nickname, which fills the edit box. A TextWatcher shows a length tip while the text is
 * longer than MAX_CHAR_COUNT. The Save action runs saveNickname, which checks the network and the
 * text and sends the text to FSMailBusiness.updateEmail. On a confirmed update it writes the
 * nickname into the locally stored account and closes. Server error codes lead to a password
 * dialog, to the binding screen plus an EventBus FINISH event, or to a toast.
 */
package com.sybefen.plugin.fsmail.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.business.FSMailBusiness;
import com.sybefen.plugin.fsmail.business.FSMailBusinessHelper;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailUpdateCallback;
import com.sybefen.plugin.fsmail.business.results.EmailUpdateResult;
import com.sybefen.plugin.fsmail.models.FSMailAccountModel;
import com.sybefen.plugin.fsmail.models.FSMailActivityEventBusModel;
import com.sybefen.plugin.fsmail.network.NetUtils;
import com.sybefen.plugin.fsmail.utils.ActivityHelper;
import com.sybefen.plugin.fsmail.utils.DialogFragmentHelper;

import de.greenrobot.event.EventBus;

public class FSMailNicknameActivity extends FSMailBaseActivity {

    /**
     * Extra holding the nickname to prefill; initView reads it only when it is present.
     */
    static final String KEY_NICKNAME = "key_nickname";

    public static void startActivity(Context context, String nickname) {
        Intent i = new Intent(context, FSMailNicknameActivity.class);
        i.putExtra(KEY_NICKNAME, nickname);

        ActivityHelper.startActivity(context, i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fsmail_nickname);
        initView();
    }


    @Override
    protected void initTitleEx() {
        super.initTitleEx();

        mCommonTitleView.addLeftAction(getString(R.string.title_back), R.mipmap.btn_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTitleView.setMiddleText(getString(R.string.sender_nickname));
        // Each tap on Save runs the full validation in saveNickname. While typing, nothing is
        // checked except the length for the tip.
        mCommonTitleView.addRightAction(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNickname();
            }
        });
    }

    private void saveNickname() {
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.toast_net_invalid_error));
            return;
        }//end if

        // The text is used as typed, without trimming, so a nickname made only of spaces passes
        // the empty check below.
        final String nickname = et_nickname.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.show(getString(R.string.nickname_cannot_empty));
            return;
        }

        // Both ASCII and full-width forms of the separator punctuation are rejected, for example
        // "a,b" or "a，b".
        if (nickname.indexOf(",") >= 0 || nickname.indexOf(";") >= 0 ||
                nickname.indexOf(":") >= 0 || nickname.indexOf(".") >= 0 || nickname.indexOf("，") >= 0 ||
                nickname.indexOf("；") >= 0 || nickname.indexOf("：") >= 0 || nickname.indexOf("。") >= 0) {
            ToastUtils.show("昵称不能有中文或英文标点符号");
            return;
        }

        // length counts UTF-16 chars. Ten characters are accepted; with eleven, no request is sent
        // and no toast is shown, only the tip from the TextWatcher.
        if (nickname.length() <= MAX_CHAR_COUNT) {
            FSMailBusiness.EmailAccountInfo account = new FSMailBusiness.EmailAccountInfo();
            // The nickname travels in the accountKey field of EmailAccountInfo, and no other field
            // is set here.
            account.accountKey = nickname;

            FSMailBusiness.updateEmail(account, new OnEmailUpdateCallback() {
                @Override
                public void onSuccess(EmailUpdateResult result) {
                    if (result == null) {
                        ToastUtils.show(getString(R.string.server_error));
                    } else {
                        if (result.errorCode == 0) {
                            // With errorCode 0 but data other than 1, nothing is shown and the
                            // screen stays open.
                            if (result.data == 1) {
                                FSMailAccountModel account = FSMailBusinessHelper.loadAccount();
                                // If no account is stored locally, the local copy is not updated,
                                // yet the success toast still shows and the screen closes.
                                if (account != null) {
                                    account.nickname = nickname;
                                    FSMailBusinessHelper.saveAccount(account);
                                }//end if

                                ToastUtils.show(getString(R.string.nickname_update_success));
                                finish();
                            }//end if
                        } else if (result.errorCode == FSMailBusiness.errorCode10005) {
                            DialogFragmentHelper.showUpdatePwdDialog(FSMailNicknameActivity.this);
                        } else if (result.errorCode == FSMailBusiness.errorCode10008) {
                            FSMailBindingActivity.startActivity(FSMailNicknameActivity.this);
                            finish();

                            // The FINISH event is posted after finish(), so subscribers are told the
                            // account is unbound.
                            EventBus.getDefault().post(new FSMailActivityEventBusModel(FSMailActivityEventBusModel.FINISH));
                        } else {
                            ToastUtils.show(result.errorMessage);
                        }
                    }
                }//end onSuccess()

                @Override
                public void onFailure(WebApiFailureType webApiFailureType, int errorCode, String msg,
                                      int failureTypeValue, int errorCodeBussiness) {
                    // A request failure only shows a toast. The entered text stays in the box, so
                    // Save can be tapped again.
                    ToastUtils.show(WebApiFailureType.getToastShowText(webApiFailureType, msg));
                }
            });
        }
    }

    EditText et_nickname;
    TextView tv_tips;

    /**
     * The save check and the TextWatcher tip share this field, so both use the same limit of 10.
     */
    final int MAX_CHAR_COUNT = 10;

    private void initView() {

        initTitleEx();
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        if (getIntent().hasExtra(KEY_NICKNAME)) {
            et_nickname.setText(getIntent().getStringExtra(KEY_NICKNAME));
            // Putting the cursor at the end lets the user keep typing after the prefilled name.
            et_nickname.setSelection(et_nickname.length());
        }

        // The listener is added after the prefill, so a prefilled name over the limit shows no tip
        // until the next edit.
        et_nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > MAX_CHAR_COUNT) {
                    String tips = getString(R.string.nickname_max_len_tips);
                    // Any {count} in the tip text is replaced by the limit, here 10.
                    tips = tips.replace("{count}", String.valueOf(MAX_CHAR_COUNT));
                    tv_tips.setText(tips);
                } else {
                    tv_tips.setText("");
                }
            }
        });
    }
}
