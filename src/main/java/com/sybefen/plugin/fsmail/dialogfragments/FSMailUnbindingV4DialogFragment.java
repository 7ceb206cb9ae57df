/*
 * A confirmation dialog for unbinding the mail account. showUnbinding stores the activity and the
 * message, cancel and OK texts, then shows the dialog; texts left null or empty keep the layout's
 * defaults. Pressing OK dismisses the dialog, runs beforeUnbindCallback and sends the unbind
 * request. On error code 0 or errorCode10008, the stored account and folders are cleared,
 * afterUnbindCallback runs, the binding screen opens, the activity finishes and a FINISH event is
 * posted. A null result, any other error code or a failure runs afterUnbindCallback and shows a
 * toast.
 */
package com.sybefen.plugin.fsmail.dialogfragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.activities.FSMailBindingActivity;
import com.sybefen.plugin.fsmail.business.FSMailBusiness;
import com.sybefen.plugin.fsmail.business.FSMailBusinessHelper;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailUnbindCallback;
import com.sybefen.plugin.fsmail.business.results.EmailUnbindResult;
import com.sybefen.plugin.fsmail.models.FSMailActivityEventBusModel;

import de.greenrobot.event.EventBus;

/**
 * 解绑邮箱
 */
public class FSMailUnbindingV4DialogFragment extends BaseV4DialogFragment implements View.OnClickListener {
    String messageText;
    String cancelText;
    String okText;

    TextView messageView;
    TextView cancelView;
    TextView okView;

    /**
     * beforeUnbindCallback runs just ahead of the request, and afterUnbindCallback runs once on
     * every outcome of it, so a pair such as showing and hiding progress stays balanced.
     */
    public Runnable beforeUnbindCallback;
    public Runnable afterUnbindCallback;

    /**
     * Set only by showUnbinding. The unbind callbacks use it for strings, navigation and finish,
     * so the dialog must be opened through showUnbinding rather than a plain show.
     */
    Activity activity;

    public void showUnbinding(Activity activity, FragmentManager fragmentManager, String messageText, String cancelText, String okText) {
        this.activity = activity;
        this.messageText = messageText;
        this.okText = okText;
        this.cancelText = cancelText;
        // A null tag is passed. BaseV4DialogFragment.show returns early on a null fragmentManager,
        // which leaves the fields set but nothing shown.
        show(fragmentManager, null);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_fsmail_unbinding, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        messageView = (TextView) view.findViewById(R.id.tv_message);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        okView = (TextView) view.findViewById(R.id.tv_ok);

        // Each text replaces the layout's own only when non-empty, so passing null for cancelText
        // keeps the default cancel label.
        if (!TextUtils.isEmpty(messageText)) {
            messageView.setText(messageText);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }

        if (!TextUtils.isEmpty(okText)) {
            okView.setText(okText);
        }

        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    private void unbind() {
        if (beforeUnbindCallback != null) {
            beforeUnbindCallback.run();
        }

        FSMailBusiness.unbindEmail(new OnEmailUnbindCallback() {
            @Override
            public void onSuccess(EmailUnbindResult data) {
                // A null result is shown as a server error, and afterUnbindCallback still runs so
                // the before and after callbacks stay matched.
                if (data == null) {
                    ToastUtils.show(activity.getString(com.sybefen.plugin.fsmail.R.string.server_error));
                    if (afterUnbindCallback != null) {
                        afterUnbindCallback.run();
                    }
                    return;
                }

                // Both zero and FSMailBusiness.errorCode10008 take the success path and clear the
                // local state.
                if (data.errorCode == 0 || data.errorCode == FSMailBusiness.errorCode10008) {
                    // 成功时
                    FSMailBusinessHelper.clearAccount();
                    // The account and folders are cleared before the binding screen is started and
                    // the activity finishes.
                    FSMailBusinessHelper.clearFolders();
                    if (afterUnbindCallback != null) {
                        afterUnbindCallback.run();
                    }
                    FSMailBindingActivity.startActivity(activity);
                    activity.finish();
                    // The FINISH event goes out after finish so other screens can react to the unbind.
                    EventBus.getDefault().post(new FSMailActivityEventBusModel(FSMailActivityEventBusModel.FINISH));
                } else {
                    // For any other error code, the after callback runs first and then the
                    // server's errorMessage is shown as it arrives.
                    if (afterUnbindCallback != null) {
                        afterUnbindCallback.run();
                    }
                    ToastUtils.show(data.errorMessage);
                }
            }

            @Override
            public void onFailure(WebApiFailureType failureType, int httpCode, String errorMessage, int errorCode, int statusCode) {
                if (afterUnbindCallback != null) {
                    afterUnbindCallback.run();
                }
                // getToastShowText picks the toast text from the failure type and message;
                // httpCode, errorCode and statusCode are not used here.
                ToastUtils.show(WebApiFailureType.getToastShowText(failureType, errorMessage));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first; the request is started only for OK, and its callbacks use the
        // activity given to showUnbinding, as the fragment is detached by then.
        dismiss();
        if (v == okView) {
            unbind();
        }
    }
}
