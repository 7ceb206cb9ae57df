/*
 * Shows a three-page binding guide whose bind button opens FSMailBindingActivity, forwarding an
 * optional FSMailModel, and closes the guide. A non-empty URL passed at start opens in a modal web
 * view dialog over the guide. FSMailBusinessHelper.showNotice is called each time the screen is
 * created.
 */
package com.sybefen.plugin.fsmail.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.mibetra.fs.pluginapi.fsmail.models.FSMailModel;
import com.sybefen.cmviews.viewpager.ViewPagerCtrl;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.business.FSMailBusinessHelper;
import com.sybefen.plugin.fsmail.dialogfragments.FSMailWebViewModalDialogFragment;
import com.sybefen.plugin.fsmail.fragments.FSMailBindingGuide1Fragment;
import com.sybefen.plugin.fsmail.fragments.FSMailBindingGuide2Fragment;
import com.sybefen.plugin.fsmail.fragments.FSMailBindingGuide3Fragment;
import com.sybefen.plugin.fsmail.utils.ActivityHelper;

public class FSMailBindingGuideActivity extends FSMailBaseActivity implements View.OnClickListener {
    FrameLayout fl_bind;

    ViewPagerCtrl vpc_guide;

    /**
     * Extra key for the mail model; here the model is only read and passed on to the binding
     * screen.
     */
    static final String KEY_FSMAIL_MODEL = "key_fsmail_model";
    /**
     * Extra key for the URL that opens the modal web view dialog.
     */
    private static final String AT_URL = "KEY_AT_URL";

    private String at_url = null;

    public static void startActivity(Context context, String at_url) {
        startActivity(context, at_url, null);
    }

    /**
     * With a mail to write, a successful binding opens the write screen with it instead of the inbox.
     */
    public static void startActivity(Context context, String at_url, FSMailModel fsMailModel) {
        Intent intent = new Intent(context, FSMailBindingGuideActivity.class);
        intent.putExtra(AT_URL, at_url);
        intent.putExtra(KEY_FSMAIL_MODEL, fsMailModel);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityHelper.startActivity(context, intent);
    }

    /**
     * Passes a null URL, so no web view dialog opens and no model is forwarded.
     */
    public static void startActivity(Context context) {
        startActivity(context, null);
    }

    private FSMailModel fsMailModel;

    FSMailBindingGuide1Fragment guide1Fragment;
    FSMailBindingGuide2Fragment guide2Fragment;
    FSMailBindingGuide3Fragment guide3Fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fsmail_binding_guide);
        // initIntent must run before initView, which reads at_url to decide on the web view
        // dialog.
        initIntent();
        initView();
    }

    private void initIntent() {
        Intent intent = getIntent();
        at_url = intent.getStringExtra(AT_URL);
        // Null (no mail to write) makes the binding screen go to the inbox after success.
        fsMailModel = (FSMailModel) intent.getSerializableExtra(KEY_FSMAIL_MODEL);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.addLeftAction(FSMailStartActivity.getFSMailBackText(), R.mipmap.btn_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mCommonTitleView.setMiddleText("绑定邮箱");
    }

    private void initView() {
        initTitleEx();

        vpc_guide = (ViewPagerCtrl) this.findViewById(R.id.vpc_guide);
        fl_bind = (FrameLayout) this.findViewById(R.id.fl_bind);
        fl_bind.setOnClickListener(this);
        // All three callbacks are empty, so page changes trigger nothing here.
        vpc_guide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        initFragments();

        // Only a non-empty URL opens the dialog; null or "" skips it.
        if (!TextUtils.isEmpty(at_url)) {
            FSMailWebViewModalDialogFragment.newInstance(at_url).show(getSupportFragmentManager(), null);
        }

        FSMailBusinessHelper.showNotice(this);
    }

    private void initFragments() {
        guide1Fragment = FSMailBindingGuide1Fragment.newInstance();
        guide2Fragment = FSMailBindingGuide2Fragment.newInstance();
        guide3Fragment = FSMailBindingGuide3Fragment.newInstance();
        initTab();
    }

    private void initTab() {
        vpc_guide.init(this);
        // The guide pages show without their tab title strip.
        vpc_guide.getTitleLayout().setVisibility(View.GONE);

        // Pages are added at positions 0 to 2, and setupPager is called after all three.
        vpc_guide.addTab(0, "tab1", guide1Fragment);
        vpc_guide.addTab(1, "tab2", guide2Fragment);
        vpc_guide.addTab(2, "tab3", guide3Fragment);
        vpc_guide.setupPager();
    }

    @Override
    public void onClick(View view) {
        if (view == fl_bind) {
            fl_bind_click();
        }
    }

    /**
     * The guide finishes after starting the binding screen, so back from there does not land here.
     */
    private void fl_bind_click() {
        FSMailBindingActivity.startActivity(this, fsMailModel);
        finish();
    }
}
