/*
 * Binds a mail account: the user types an address and password, FSMailBusiness.bindEmail checks
 * them on the server, and the result decides where the user goes next. Editing the address clears
 * the password. For qq.com, 163.com and 126.com addresses it also shows a tip to use an
 * authorization code, and a domain-specific help page can be opened. A tap on the bind row runs
 * local checks, then opens a UE session and a loading dialog; both callbacks hide the dialog and
 * either end the session or report an error to it. Success opens the write screen when a
 * FSMailModel came in the intent, otherwise the inbox, and this screen finishes.
 */
package com.sybefen.plugin.fsmail.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.dialogs.ComDialog;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.fsmail.models.FSMailModel;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.business.FSMailAutoCompleteHelper;
import com.sybefen.plugin.fsmail.business.FSMailBusiness;
import com.sybefen.plugin.fsmail.business.FSMailUEStateHelper;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailBindCallback;
import com.sybefen.plugin.fsmail.business.results.EmailBindResult;
import com.sybefen.plugin.fsmail.network.NetUtils;
import com.sybefen.plugin.fsmail.utils.ActivityHelper;
import com.sybefen.plugin.fsmail.utils.RegexUtils;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrTypeEnum;

public class FSMailBindingActivity extends FSMailBaseActivity implements View.OnClickListener {

    AutoCompleteTextView actv_mail_account;
    EditText etPwd;
    LinearLayout ll_email_bind_tips;
    TextView tv_email_bind_tips;
    TextView tv_email_guide;
    LinearLayout ll_binding;

    /**
     * Intent extra for the optional FSMailModel, read back in initIntent with
     * getSerializableExtra.
     */
    private static final String KEY_FSMAIL_MODEL = "key_fsmail_model";

    /**
     * Starts without a model, so fsMailModel stays null and a successful binding leads to the
     * inbox. FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance in the task.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FSMailBindingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityHelper.startActivity(context, intent);
    }

    /**
     * Carries a mail model, which sends a successful binding to the write screen with that model
     * instead of the inbox.
     */
    public static void startActivity(Context context, FSMailModel fsMailModel) {
        Intent intent = new Intent(context, FSMailBindingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(KEY_FSMAIL_MODEL, fsMailModel);
        ActivityHelper.startActivity(context, intent);
    }

    /**
     * Null when started without the extra; it is only checked after a successful binding, to pick
     * the next screen.
     */
    private FSMailModel fsMailModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        setContentView(R.layout.activity_fsmail_binding);
        initView();
    }

    private void initIntent() {
        Intent intent = getIntent();
        fsMailModel = (FSMailModel) intent.getSerializableExtra(KEY_FSMAIL_MODEL);
    }

    private void initView() {
        initTitleEx();
        actv_mail_account = (AutoCompleteTextView) this
                .findViewById(R.id.actv_mail_account);
        etPwd = (EditText) this.findViewById(R.id.etPwd);
        ll_email_bind_tips = (LinearLayout) this.findViewById(R.id.ll_email_bind_tips);
        tv_email_bind_tips = (TextView) this.findViewById(R.id.tv_email_bind_tips);
        tv_email_guide = (TextView) this.findViewById(R.id.tv_email_guide);
        ll_binding = (LinearLayout) this.findViewById(R.id.ll_binding);
        ll_binding.setOnClickListener(this);
        actv_mail_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit to the address wipes the password, so a password typed for one account
                // is not submitted with another.
                etPwd.setText("");
                String email = editable.toString();
                // Null unless the trimmed text ends with ".com" and contains '@'; a null domain
                // hides the tip.
                String emailDomain = getEmailDomain(email);

                if (TextUtils.isEmpty(emailDomain)) {
                    ll_email_bind_tips.setVisibility(View.GONE);
                } else {
                    if (emailDomain.equalsIgnoreCase("qq.com")
                            || emailDomain.equalsIgnoreCase("163.com")
                            || emailDomain.equalsIgnoreCase("126.com")) {
                        String tipsTemplate = "绑定{email}邮箱需要使用【授权码】作为密码绑定，请参考";
                        String tips = tipsTemplate.replace("{email}", (emailDomain.equalsIgnoreCase("qq.com") ? "QQ.com" : emailDomain).replace(".com", ""));
                        tv_email_bind_tips.setText(tips);
                        ll_email_bind_tips.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        actv_mail_account.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                // Returning early on key-up makes the Enter handling run on key-down only.
                // Returning false everywhere leaves the key to the view's default handling.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP)
                    return false;
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    actv_mail_account.dismissDropDown();
                    // Focus moves to the password 200 ms later, after the suggestion drop-down is
                    // dismissed; mHandler comes from the base activity.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            etPwd.requestFocus();
                        }
                    }, 200);
                }
                return false;
            }
        });

        tv_email_guide.setOnClickListener(this);

        FSMailAutoCompleteHelper.setupDomainAutoComplete(actv_mail_account, R.id.ll_mail_account);
    }

    private String getEmailDomain(String email) {
        String emailDomain = null;
        if (!TextUtils.isEmpty(email)) {
            email = email.trim();
            if (email.endsWith(".com")) {
                int indexAt = email.indexOf("@");
                if (indexAt != -1) {
                    emailDomain = email.substring(indexAt + 1);
                }
            }
        }
        return emailDomain;
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.addLeftAction(getString(R.string.title_back), R.mipmap.btn_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mCommonTitleView.setMiddleText(getString(R.string.fs_mail));
    }

    private void emailBinding() {
        // Checks run in this order: network, empty address, address format, empty password. Each
        // failure shows a toast and returns before any session or dialog starts.
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.toast_net_invalid_error));
            return;
        }

        final String account = actv_mail_account.getText().toString();
        String password = etPwd.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(getString(R.string.email_empty_tips));
            return;
        }

        if (!RegexUtils.isValidEmail(account)) {
            ToastUtils.show(getString(R.string.invalid_email));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(getString(R.string.pwd_empty_tips));
            return;
        }
        // Every branch of both callbacks below either ends this session or reports an error to it.
        final UeEventSession session = FSMailUEStateHelper.startSession("FM_Bound_App");

        showBaseLoadingDialog();
        FSMailBusiness.bindEmail(account, password, new OnEmailBindCallback() {
            @Override
            public void onSuccess(EmailBindResult result) {
                hideBaseLoadingDialog();
                if (result == null) {
                    FSMailUEStateHelper.reportErrorType(session, ErrTypeEnum.Biz_Error, "server_error", "EmailBindResult=null");
                    ToastUtils.show(getString(R.string.server_error));
                } else if (result.errorCode != 0) {
                    if (result.errorCode == FSMailBusiness.errorCode10009) {
                        FSMailUEStateHelper.reportErrorType(session, ErrTypeEnum.Biz_Error, "account_or_pwd_error", "帐号或密码错误");
                        Dialog dialog = ComDialog.showMessageDialog(FSMailBindingActivity.this, result.errorMessage);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                    } else {
                        FSMailUEStateHelper.reportErrorType(session, ErrTypeEnum.Biz_Error, "mail_binding_error", result.errorMessage);
                        ToastUtils.show(result.errorMessage);
                    }
                } else {
                    // With errorCode 0, data carries the binding status: -1 means verification
                    // failed, 1 or 3 means bound, and 2 means advanced binding is needed. Any
                    // other value toasts errorMessage.
                    if (result.data == -1) {
                        String emailDomain = getEmailDomain(account);
                        if (!TextUtils.isEmpty(emailDomain) && (emailDomain.equalsIgnoreCase("qq.com")
                                || emailDomain.equalsIgnoreCase("163.com")
                                || emailDomain.equalsIgnoreCase("126.com"))) {
                            String tipsTemplate = "邮箱帐号或密码错误，绑定{email_domain}邮箱，需要使用【授权码】作为密码绑定，请点击帮助指导";
                            String tips = tipsTemplate.replace("{email_domain}", (emailDomain.equalsIgnoreCase("qq.com") ? "QQ.com" : emailDomain).replace(".com", ""));
                            FSMailUEStateHelper.reportErrorType(session, ErrTypeEnum.Biz_Error, "account_or_pwd_error", tips);
                            ComDialog.build(FSMailBindingActivity.this,
                                    tips,
                                    "提示",
                                    "确定",
                                    "帮助指导", true, false, false, false, null, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            showMailHelpGuide();
                                        }
                                    });
                        } else {
                            String errorMessage = getString(R.string.email_account_verify_failed);
                            FSMailUEStateHelper.reportErrorType(session, ErrTypeEnum.Biz_Error, "mail_account_or_pwd_verify_failed_error", errorMessage);
                            ComDialog.showMessageDialog(FSMailBindingActivity.this, errorMessage);
                        }
                    } else if (result.data == 1 || result.data == 3) {
                        FSMailUEStateHelper.endSession(session);
                        // Without a model the user lands in the inbox; with one, in the write
                        // screen carrying it.
                        if (fsMailModel == null) {
                            showFSMailInboxActivity();
                        } else {
                            showFSMailWriteEmailActivity();
                        }
                    } else if (result.data == 2) {
                        FSMailUEStateHelper.reportErrorType(session, ErrTypeEnum.Biz_Error, "need_advanced_binding_error", account + "需要高级绑定");
                        showFSMailAdvanceBindingActivity();
                    } else {
                        FSMailUEStateHelper.reportErrorType(session, ErrTypeEnum.Biz_Error, "mail_binding_error", result.errorMessage);
                        ToastUtils.show(result.errorMessage);
                    }
                }

            }

            @Override
            public void onFailure(WebApiFailureType failureType, int httpCode, String errorMessage, int errCode, int errorCode) {
                // A non-positive httpCode ends the session with no error code. A real HTTP status
                // is reported with the failure type's exception text. Either way, the dialog is
                // hidden and a toast built from the failure type and message is shown.
                if (httpCode <= 0) {
                    FSMailUEStateHelper.endSession(session);
                } else {
                    FSMailUEStateHelper.reportErrorCode(session, httpCode, failureType.getExceptionText());
                }

                hideBaseLoadingDialog();
                errorMessage = WebApiFailureType.getToastShowText(failureType, errorMessage);
                ToastUtils.show(errorMessage);
            }
        });


    }

    /**
     * Each show* method finishes this screen after starting the next one, so back does not return
     * to the binding form. The advanced screen gets the field texts as they are at this moment.
     */
    private void showFSMailAdvanceBindingActivity() {
        FSMailAdvanceBindingActivity.startActivity(FSMailBindingActivity.this, actv_mail_account.getText().toString(), etPwd.getText().toString());
        finish();
    }

    private void showFSMailInboxActivity() {
        FSMailActivity.startActivityForFirstUse(FSMailBindingActivity.this);
        finish();
    }

    private void showFSMailWriteEmailActivity() {
        FSMailWriteEmailActivity.startActivity(FSMailBindingActivity.this, fsMailModel);
        finish();
    }

    private void showMailHelpGuide() {
        String account = actv_mail_account.getText().toString();
        String emailDomain = getEmailDomain(account);
        if (!TextUtils.isEmpty(emailDomain)) {
            String hostUrl = WebApiUtils.getWebViewRequestUrl() + "/fsh5/email/5.4/{page}.html";
            String url;
            if (emailDomain.equalsIgnoreCase("qq.com")) {
                url = hostUrl.replace("{page}", "email-qq");
            } else if (emailDomain.equalsIgnoreCase("163.com")) {
                url = hostUrl.replace("{page}", "email-163");
            } else if (emailDomain.equalsIgnoreCase("126.com")) {
                url = hostUrl.replace("{page}", "index");
            } else {
                return;
            }

            HostInterfaceManager.getHostInterface().getJsApiWebActivity().startActivity(this, url, "帮助指导", true, true, false);
        }
    }

    @Override
    public void onClick(View view) {
        // Both checks are independent; only ll_binding and tv_email_guide are registered with this
        // listener.
        if (view == ll_binding) {
            emailBinding();
        }
        if (view == tv_email_guide) {
            showMailHelpGuide();
        }
    }
}
