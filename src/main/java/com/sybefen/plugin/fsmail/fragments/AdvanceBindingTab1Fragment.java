/*
 * Collects a mailbox address, a password and the incoming and outgoing server settings for an IMAP
 * account, checks them, and sends them as a manual bind request. Values handed in through
 * setCredentials before the view exists prefill the form in initViews, which also builds default
 * host names from the address domain and ties each SSL box to its port field. A click on the bind
 * button runs attemptBind. It validates the fields one by one, builds an EmailManualBindModel,
 * opens a tracking session, shows the loading dialog and calls FSMailBusiness. The callback turns
 * the answer into a toast, a blocking dialog or, on success, the first-use mail screen.
 */
package com.sybefen.plugin.fsmail.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.dialogs.ComDialog;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.activities.FSMailActivity;
import com.sybefen.plugin.fsmail.business.FSMailAutoCompleteHelper;
import com.sybefen.plugin.fsmail.business.FSMailBusiness;
import com.sybefen.plugin.fsmail.business.FSMailUEStateHelper;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailBindCallback;
import com.sybefen.plugin.fsmail.business.results.EmailBindResult;
import com.sybefen.plugin.fsmail.models.EmailManualBindModel;
import com.sybefen.plugin.fsmail.network.NetUtils;
import com.sybefen.plugin.fsmail.utils.RegexUtils;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrTypeEnum;

/**
 * 高级设置, IMAP
 */
@SuppressWarnings("all")
public class AdvanceBindingTab1Fragment extends BaseV4Fragment implements View.OnClickListener {
    /**
     * Creates the form with no arguments, so any prefill must come from a later setCredentials
     * call.
     */
    public static AdvanceBindingTab1Fragment newInstance() {
        AdvanceBindingTab1Fragment fragment = new AdvanceBindingTab1Fragment();
        return fragment;
    }

    AutoCompleteTextView accountInput;
    EditText passwordInput;
    EditText receiveHostInput, sendHostInput, receivePortInput, sendPortInput;
    CheckBox receiveSslCheck, sendSslCheck;
    LinearLayout bindButton;


    /**
     * Prefill values that initViews reads once; changing them afterwards does not reach fields
     * already on screen.
     */
    String account, password;

    /**
     * Must be called before the view is created to have any effect, because initViews is the only
     * reader of these two fields; attemptBind uses its own locals of the same names.
     */
    public void setCredentials(String account, String password) {
        this.account = account;
        this.password = password;
    }

    /**
     * Only forwards to the base class, whose onCreate builds the loading dialog that showLoading
     * and hideLoading depend on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_advance_binding_tab1, container, false);
    }

    Handler handler = new Handler();

    /**
     * Wires the form once the inflated layout exists, so every findViewById in initViews has a
     * view to find.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
    }

    private void initViews(View view) {
        accountInput = (AutoCompleteTextView) view.findViewById(R.id.actv_mail_account);
        passwordInput = (EditText) view.findViewById(R.id.et_pwd);

        receiveHostInput = (EditText) view.findViewById(R.id.et_server_address);
        sendHostInput = (EditText) view.findViewById(R.id.et_server_address2);
        receivePortInput = (EditText) view.findViewById(R.id.et_server_port);
        sendPortInput = (EditText) view.findViewById(R.id.et_server_port2);
        receiveSslCheck = (CheckBox) view.findViewById(R.id.cb_toggle_ssl);
        sendSslCheck = (CheckBox) view.findViewById(R.id.cb_toggle_ssl2);

        bindButton = (LinearLayout) view.findViewById(R.id.ll_binding);
        bindButton.setOnClickListener(this);

        // The hints show only while the host fields are empty, and the ports start at the plain,
        // non-SSL values 143 and 25.
        receiveHostInput.setHint("imap.example.com");
        sendHostInput.setHint("smtp.example.com");
        receivePortInput.setText("143");
        sendPortInput.setText("25");


        if (!TextUtils.isEmpty(account)) {
            accountInput.setText(account);
            int index = account.indexOf("@");
            if (index > 0) {
                String domain = account.substring(index + 1);
                receiveHostInput.setText("imap." + domain);
                sendHostInput.setText("smtp." + domain);
            }
        }
        if (!TextUtils.isEmpty(password)) {
            passwordInput.setText(password);
        }


        // Toggling SSL overwrites any port the user typed: checked sets 993 and unchecked sets
        // 143.
        receiveSslCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                receivePortInput.setText(isChecked ? "993" : "143");
            }
        });
        sendSslCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sendPortInput.setText(isChecked ? "465" : "25");
            }
        });

        // Runs after the listeners are attached, so a box that starts checked is cleared and its
        // listener resets the port. A box that is already unchecked fires nothing, because
        // CompoundButton only reports real changes.
        receiveSslCheck.setChecked(false);
        sendSslCheck.setChecked(false);
        FSMailAutoCompleteHelper.setupDomainAutoComplete(accountInput, R.id.ll_mail_account);
    }

    /**
     * Checks the inputs in form order and stops at the first problem with a toast, so nothing is
     * sent until every check passes. It then sends one bind request and handles the answer in the
     * callback.
     */
    private void attemptBind() {
        // Checked first, so a missing network is reported before any message about a field.
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.toast_net_invalid_error));
            return;
        }

        // 账号
        String account = accountInput.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(getString(R.string.email_empty_tips));
            return;
        }

        // 验证邮件名称是否正确
        if (!RegexUtils.isValidEmail(account)) {
            ToastUtils.show(getString(R.string.invalid_email));
            return;
        }

        // 密码
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(getString(R.string.pwd_empty_tips));
            return;
        }


        String receiveHost = receiveHostInput.getText().toString();
        if (TextUtils.isEmpty(receiveHost)) {
            ToastUtils.show(getString(R.string.server_address_empty_tips));
            return;
        }

        // The port text is parsed strictly: "993" gives 993, while "99a", " 993" or a number
        // beyond the int range throws. That exception is caught and shown as a port error.
        String tmp = receivePortInput.getText().toString();
        if (TextUtils.isEmpty(tmp)) {
            ToastUtils.show(getString(R.string.server_port_empty_tips));
            return;
        }
        int receivePort = 0;
        try {
            receivePort = Integer.parseInt(tmp);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(getString(R.string.server_port_error));
            return;
        }
        // The bind model carries SSL as 1 for checked and 0 for unchecked.
        int isReceiveSsl = receiveSslCheck.isChecked() ? 1 : 0;


        String sendHost = sendHostInput.getText().toString();
        if (TextUtils.isEmpty(sendHost)) {
            ToastUtils.show(getString(R.string.server_address_empty_tips));
            return;
        }
        tmp = sendPortInput.getText().toString();
        if (TextUtils.isEmpty(tmp)) {
            ToastUtils.show(getString(R.string.server_port_empty_tips));
            return;
        }
        int sendPort = 0;
        try {
            sendPort = Integer.parseInt(tmp);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(getString(R.string.server_port_error));
            return;
        }

        int isSendSsl = sendSslCheck.isChecked() ? 1 : 0;


        final EmailManualBindModel bindModel = new EmailManualBindModel();
        bindModel.account = account;
        bindModel.password = password;
        // Type 2 marks this IMAP form; the POP form in AdvanceBindingTab2Fragment sends 1.
        bindModel.emailType = 2;


        bindModel.receiveHost = receiveHost;
        bindModel.receivePort = receivePort;
        bindModel.isReceiveSsl = isReceiveSsl;

        bindModel.sendHost = sendHost;
        bindModel.sendPort = sendPort;
        bindModel.isSendSsl = isSendSsl;


        // The session is started before the request and is closed exactly once, by endSession on
        // success or by a report call on every other outcome, unless the form has left its screen.
        final UeEventSession session = FSMailUEStateHelper.startSession("FM_Bound_App");
        // Shown before the request goes out and hidden in both callbacks.
        showLoading();
        FSMailBusiness.manualBindEmail(bindModel, new OnEmailBindCallback() {
            @Override
            public void onSuccess(EmailBindResult result) {
                // Hidden before the isAdded check, so the dialog is dismissed even when the form
                // has already left its screen.
                hideLoading();
                if (!isAdded()) {
                    // The form has left its screen (turned or closed) before the answer.
                    return;
                }
                // A null body is treated as a server fault rather than as a bind result.
                if (result == null) {
                    FSMailUEStateHelper.reportErrorType(session, ErrTypeEnum.Biz_Error, "server_error", "HttpEmailBindResult=null");
                    ToastUtils.show(getString(R.string.server_error));
                } else if (result.errorCode != 0) {
                    // A wrong account or password opens a message dialog that neither back nor a
                    // touch outside it can close, instead of a toast that would fade.
                    if (result.errorCode == FSMailBusiness.errorCode10009) {
                        FSMailUEStateHelper.reportErrorType(session, ErrTypeEnum.Biz_Error, "account_or_pwd_error", "帐号或密码错误");
                        Dialog dialog = ComDialog.showMessageDialog(getActivity(), result.errorMessage);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                    } else {
                        FSMailUEStateHelper.reportErrorType(session, ErrTypeEnum.Biz_Error, "mail_binding_error", result.errorMessage);
                        ToastUtils.show(result.errorMessage);
                    }
                } else {
                    // With errorCode 0 the outcome is in data. A value of -1 means the mailbox
                    // check failed, 1 or 3 count as bound, and any other value is shown as a
                    // binding error with the server's message.
                    if (result.data == -1) {
                        String errorMsg = getString(R.string.email_account_verify_failed);
                        FSMailUEStateHelper.reportErrorType(session, ErrTypeEnum.Biz_Error, "mail_account_or_pwd_verify_failed_error", errorMsg);
                        ToastUtils.show(getString(R.string.email_account_verify_failed));
                    } else if (result.data == 1 || result.data == 3) {
                        FSMailUEStateHelper.endSession(session);
                        openFirstUseActivity();
                    } else {
                        //绑定返回结果出错
                        FSMailUEStateHelper.reportErrorType(session, ErrTypeEnum.Biz_Error, "mail_binding_error", result.errorMessage);
                        ToastUtils.show(result.errorMessage);
                    }
                }
            }

            @Override
            public void onFailure(WebApiFailureType failureType, int errorCode, String errorMessage, int i2, int i3) {
                // Codes -1 and -2, or a connection that NetUtils judges too slow, end the session
                // without an error report, so these cases are not recorded as bind failures.
                if (errorCode == -1 || errorCode == -2 || NetUtils.isNoSpeed()) {
                    FSMailUEStateHelper.endSession(session);
                } else {
                    FSMailUEStateHelper.reportErrorCode(session, errorCode, failureType.getExceptionText());
                }
                hideLoading();
                ToastUtils.show(WebApiFailureType.getToastShowText(failureType, errorMessage));
            }
        });
    }

    /**
     * Opens the mail screen in first-use mode and finishes the host activity, so back does not
     * return to the binding form.
     */
    private void openFirstUseActivity() {
        FSMailActivity.startActivityForFirstUse(getActivity());
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        // This listener is registered only on the bind button, and the identity check keeps any
        // other view from starting a bind.
        if (v == bindButton) {
            attemptBind();
        }
    }
}
