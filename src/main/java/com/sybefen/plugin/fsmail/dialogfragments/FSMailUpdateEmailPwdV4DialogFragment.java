/*
 * Asks the user to re-enter the mail account's password after a login problem and sends it through
 * FSMailBusiness.updateEmail. Once the layout is inflated, the views are bound and the message
 * names the account returned by FSMailBusinessHelper.loadAccount. Tapping OK goes through
 * submitPassword, which checks the input, closes the dialog and sends the request. Any other tap
 * just closes the dialog. The caller's startCallback and finishCallback bracket the request, and
 * the outcome is reported only by toast.
 */
package com.sybefen.plugin.fsmail.dialogfragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class FSMailUpdateEmailPwdV4DialogFragment extends BaseV4DialogFragment implements View.OnClickListener {
    TextView messageView;
    EditText passwordInput;
    TextView okView;
    TextView cancelView;

    /**
     * Optional hooks set by the caller. startCallback runs just before the request goes out, and
     * finishCallback runs once when either result callback fires, so the two always come in pairs.
     * Neither runs when the empty-password or missing-account check returns early.
     */
    public Runnable startCallback;
    public Runnable finishCallback;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_fsmail_update_email_pwd, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
    }

    private void bindViews(View fv) {
        messageView = (TextView) fv.findViewById(R.id.tv_message);
        passwordInput = (EditText) fv.findViewById(R.id.et_pwd);
        okView = (TextView) fv.findViewById(R.id.tv_ok);
        cancelView = (TextView) fv.findViewById(R.id.tv_cancel);

        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        //initModel
        final FSMailAccountModel accountModel = FSMailBusinessHelper
                .loadAccount();
        if (accountModel != null) {
            messageView.setText(accountModel.account
                  + "登录异常，如您更改过密码，请重新输入，或点击“取消”稍后重试。");
        }
    }

    private void submitPassword() {
        final String pwd = passwordInput.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.show(getActivity().getString(R.string.pwd_empty_tips));
            return;
        }
        // Closed only now, so an empty password leaves the dialog open for another try.
        dismiss();
        final FSMailAccountModel mailbox = FSMailBusinessHelper.loadAccount();
        // With no saved account, or one with an empty address, the flow ends here with nothing
        // sent and no callback run, after the dialog has already closed.
        if (mailbox == null || TextUtils.isEmpty(mailbox.account)) {
            return;
        }

        if(startCallback != null){
            startCallback.run();
        }

        final Activity activity = getActivity();

        FSMailBusiness.EmailAccountInfo accountInfo = new FSMailBusiness.EmailAccountInfo();
        accountInfo.accountId = pwd;

        FSMailBusiness.updateEmail(accountInfo, new OnEmailUpdateCallback() {
            @Override
            public void onSuccess(EmailUpdateResult r) {
                // Runs before the result is examined, so the caller is notified even when the
                // result is null.
                if(finishCallback != null){
                    finishCallback.run();
                }

                // Checked in order: null shows a server error, a nonzero errorCode shows the
                // server's own message, and data 1 means success. Any other data, for example 0
                // with errorCode 0, shows the update-failed text.
                if (r == null) {
                    ToastUtils.show(activity.getString(R.string.server_error));
                } else if (r.errorCode != 0) {
                    ToastUtils.show(r.errorMessage);
                } else if (r.data == 1) {
                    //邮箱账号更新成功
                    ToastUtils.show(activity.getString(R.string.pwd_update_success));
                } else {
                    ToastUtils.show(activity.getString(R.string.pwd_update_failed));
                }

            }

            @Override
            public void onFailure(WebApiFailureType failureType, int errorCode, String errorMessage, int statusCode, int uiHintType) {
                if(finishCallback != null){
                    finishCallback.run();
                }

                ToastUtils.show(WebApiFailureType.getToastShowText(failureType, errorMessage));

            }
        });


    }

    @Override
    public void onClick(View v) {
        if(v == okView){
           submitPassword();
        } else {
           dismiss();
        }
    }
}
