/*
 * Guides the user through lifting a mail provider's block on third-party clients, then confirms
 * the change with the server. The dialog cannot be cancelled, and its first button starts hidden.
 * The second button opens the provider's site, and the runnable passed to JsApiHelper.openURL
 * reveals the first button. That button calls FSMailBusiness.checkAuthorization, and only a
 * confirmed authorization dismisses the dialog. Every other outcome leaves it open with a toast.
 */
package com.sybefen.plugin.fsmail.dialogfragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.js.utils.JsApiHelper;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.business.FSMailBusiness;
import com.sybefen.plugin.fsmail.business.callbacks.OnAuthorizationCheckCallback;
import com.sybefen.plugin.fsmail.business.results.AuthorizationCheckResult;

public class FSMailUpdateEmailVerifyCodeV4DialogFragment extends BaseV4DialogFragment implements View.OnClickListener {

    TextView contentView;
    Button firstButton;
    Button secondButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_fsmail_update_email_verify_code, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);

        // Back presses and outside taps do not close it, so the success branch in
        // checkAuthorization holds the only dismiss call in this class.
        setCancelable(false);
    }

    private void bindViews(View fv) {
        contentView = (TextView) fv.findViewById(R.id.tv_content);
        firstButton = (Button) fv.findViewById(R.id.btn_one);
        secondButton = (Button) fv.findViewById(R.id.btn_two);

        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);

        // Stays hidden until the runnable in openMailWebsite shows it, so the check is offered
        // only after that runnable has run.
        firstButton.setVisibility(View.GONE);
    }

    private void checkAuthorization() {

        FSMailBusiness.checkAuthorization(new OnAuthorizationCheckCallback() {
            @Override
            public void onSuccess(AuthorizationCheckResult result) {
                // A null result, a server error or any data other than 1 shows a toast and keeps
                // the dialog up for another check.
                if (result == null) {
                    ToastUtils.show(getString(R.string.server_error));
                } else if (result.errorCode != 0) {
                    ToastUtils.show(result.errorMessage);
                } else if (result.data == 1) {
                    //已经授权成功
                    dismiss();
                } else {
                    //网易邮箱阻止第三方客户端收取邮件的限制尚未解除，请参照网易邮箱的官方确认邮件进行解除操作
                    ToastUtils.show("网易邮箱阻止第三方邮件客户端收取邮件的限制尚未被解除，请参照网易邮箱的官方确认邮件进行解除操作");
                }
            }

            @Override
            public void onFailure(WebApiFailureType failureType, int errorCode, String errorMessage, int statusCode, int uiHintType) {

                // Network failures also keep the dialog open, and the user can tap the check
                // button again.
                ToastUtils.show(WebApiFailureType.getToastShowText(failureType, errorMessage));
            }
        });
    }

    private void openMailWebsite() {
       JsApiHelper.openURL(getContext(), "http://mail.163.com", new Runnable() {
           @Override
           public void run() {
               firstButton.setVisibility(View.VISIBLE);
           }
       }, null);
    }

    @Override
    public void onClick(View v) {

        if (v == firstButton) {
            checkAuthorization();
        } else if (v == secondButton) {
            openMailWebsite();
        }
    }
}
