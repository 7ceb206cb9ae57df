/*
 * Edits one email address held in an EmailItemModel and returns the edited model to the caller.
 * The model arrives in the launching Intent, and without it the screen closes before any view is
 * set up. Saving first validates the text. For a changed address it then looks up a nickname in
 * the cached contacts, and it finishes with RESULT_CODE and the model under the same key it came
 * in with.
 */
package com.sybefen.plugin.fsmail.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.business.FSMailContactsHelper;
import com.sybefen.plugin.fsmail.business.results.EmailContactsResult;
import com.sybefen.plugin.fsmail.models.EmailItemModel;
import com.sybefen.plugin.fsmail.utils.ActivityHelper;
import com.sybefen.plugin.fsmail.utils.RegexUtils;

import java.util.List;

/**
 * 修改邮箱地址
 */
public class FSMailEditEmailAddressActivity extends FSMailBaseActivity implements View.OnClickListener {
    EmailItemModel mEmailItemModel = new EmailItemModel();
    EditText et_email;
    FrameLayout fl_delete;

    /**
     * The caller matches the result against these two codes, which are the ones passed to the
     * launcher and to setResult.
     */
    public static int REQUEST_CODE = 10098;
    public static int RESULT_CODE = 10099;

    public static final String KEY_EMAIL_ITEM_MODEL = "key_email_item_model";

    public static void startActivityForResult(Activity activity, EmailItemModel emailItemModel) {
        Intent intent = new Intent(activity, FSMailEditEmailAddressActivity.class);
        intent.putExtra(KEY_EMAIL_ITEM_MODEL, emailItemModel);
        ActivityHelper.startActivityForResult(activity, intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fsmail_edit_email_address);
        initIntent();
    }

    private void initIntent() {
        // A missing extra leaves the model null, so a toast is shown and the screen finishes;
        // initView does not run, and with it neither does the save action it adds to the title.
        mEmailItemModel = (EmailItemModel) getIntent().getSerializableExtra(KEY_EMAIL_ITEM_MODEL);
        if (mEmailItemModel == null) {
            ToastUtils.show(getString(R.string.activity_param_error));
            finish();
        } else {
            initView();
        }
    }

    private void initView() {
        initTitleEx();
        et_email = (EditText) findViewById(R.id.et_email);
        fl_delete = (FrameLayout) findViewById(R.id.fl_delete);
        fl_delete.setOnClickListener(this);

        //焦点改变事件监听器
        et_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The clear button is visible only while the field has focus, whatever the field
                // contains.
                fl_delete.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });

        et_email.setText(mEmailItemModel.email);
        // Puts the cursor after the last character of the prefilled address.
        et_email.setSelection(et_email.getText().length());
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

        mCommonTitleView.setMiddleText("编辑邮箱地址");
        mCommonTitleView.addRightAction("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEmailAddress();
            }
        });
    }

    /**
     * Returns the name of the first cached contact whose account equals the email ignoring case,
     * skipping null entries and empty accounts. An empty email, or no match, gives an empty
     * string.
     */
    private String getNickname(String email) {
        if (TextUtils.isEmpty(email)) {
            return "";
        }
        List<EmailContactsResult> list = FSMailContactsHelper.loadContactsCache();
        for (int i = 0; i < list.size(); i++) {
            EmailContactsResult result = list.get(i);
            if (result == null || TextUtils.isEmpty(result.account)) {
                continue;
            }
            if (result.account.equalsIgnoreCase(email)) {
                return result.name;
            }
        }
        return "";
    }

    private void saveEmailAddress() {
        final String email = et_email.getText().toString();
        if (TextUtils.isEmpty(email)) {
            ToastUtils.show(getString(R.string.email_empty_tips));
            return;
        }
        if (!RegexUtils.isEmail(email)) {
            ToastUtils.show(getString(R.string.invalid_email));
            return;
        }

        // Only a change beyond letter case replaces the stored email and nickname. If the new text
        // differs from the old one only in case, the model goes back unchanged.
        if (!mEmailItemModel.email.equalsIgnoreCase(email)) {
            mEmailItemModel.nickname = getNickname(email);
            mEmailItemModel.email = email;
        }

        // The launching Intent is reused as the result, so its original extras travel back, with
        // the model overwritten under KEY_EMAIL_ITEM_MODEL.
        Intent intent = getIntent();
        intent.putExtra(KEY_EMAIL_ITEM_MODEL, mEmailItemModel);
        setResult(RESULT_CODE, intent);
        finish();
    }

    private void fl_delete_click() {
        et_email.setText("");
    }

    @Override
    public void onClick(View view) {
        if (view == fl_delete) {
            fl_delete_click();
        }
    }
}
