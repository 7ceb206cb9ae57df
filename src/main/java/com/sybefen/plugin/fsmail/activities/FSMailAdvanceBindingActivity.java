/*
 * Advanced binding screen for a mail account, started with an address and a password that are both
 * required. If either is empty it shows a toast and closes without building any view. Otherwise it
 * fills a two-tab pager with an IMAP fragment and a POP fragment, and gives each the same
 * credentials before it is added.
 */
package com.sybefen.plugin.fsmail.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.viewpager.ViewPagerCtrl;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.fragments.AdvanceBindingTab1Fragment;
import com.sybefen.plugin.fsmail.fragments.AdvanceBindingTab2Fragment;
import com.sybefen.plugin.fsmail.utils.ActivityHelper;

public class FSMailAdvanceBindingActivity extends FSMailBaseActivity {
    /**
     * Private keys, so only startActivity can supply these extras.
     */
    private static final String KEY_EMAIL_ACCOUNT = "key_email_account";
    private static final String KEY_EMAIL_PWD = "key_email_pwd";
    String mEmailAccount;
    String mEmailPwd;

    public static void startActivity(Context context, String emailAddr, String emailPwd) {
        Intent intent = new Intent(context, FSMailAdvanceBindingActivity.class);
        intent.putExtra(KEY_EMAIL_ACCOUNT, emailAddr);
        intent.putExtra(KEY_EMAIL_PWD, emailPwd);
        ActivityHelper.startActivity(context, intent);
    }

    ViewPagerCtrl mViewPagerCtrl;
    AdvanceBindingTab1Fragment imapFragment;
    AdvanceBindingTab2Fragment popFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fsmail_advance_binding);
        // initIntent runs after setContentView because it goes on to initView, which looks up the
        // pager in the inflated layout.
        initIntent();
    }

    private void initIntent() {
        mEmailAccount = getIntent().getStringExtra(KEY_EMAIL_ACCOUNT);
        mEmailPwd = getIntent().getStringExtra(KEY_EMAIL_PWD);

        if (TextUtils.isEmpty(mEmailAccount) || TextUtils.isEmpty(mEmailPwd)) {
            ToastUtils.show(getString(R.string.activity_param_error));
            finish();
        } else {
            initView();
        }
    }

    private void initView() {
        initTitleEx();

        mViewPagerCtrl = (ViewPagerCtrl) findViewById(R.id.pager);
        // The pager is initialised before any tab is added, and setupPager is called only after
        // both tabs are in place.
        mViewPagerCtrl.init(this);
        imapFragment = AdvanceBindingTab1Fragment.newInstance();
        // Credentials are handed to each fragment before it goes into the pager.
        imapFragment.setCredentials(mEmailAccount, mEmailPwd);
        // Tab indices fix the order: IMAP at 0, POP at 1.
        mViewPagerCtrl.addTab(0, getString(R.string.imap), imapFragment);
        popFragment = AdvanceBindingTab2Fragment.newInstance();
        popFragment.setCredentials(mEmailAccount, mEmailPwd);
        mViewPagerCtrl.addTab(1, getString(R.string.pop), popFragment);
        mViewPagerCtrl.setupPager();
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.addLeftAction(getString(R.string.title_back),
                R.mipmap.btn_title_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        mCommonTitleView.setMiddleText(getString(R.string.fs_mail));
    }
}
