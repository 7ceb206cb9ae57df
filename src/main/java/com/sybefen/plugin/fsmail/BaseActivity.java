/*
 * Gives every screen a loading dialog that cannot be cancelled, created in onCreate, a handler on
 * the main looper and a title bar found on demand. Subclasses call setContentView before
 * initTitleEx, because the title bar is looked up in the content view.
 */
package com.sybefen.plugin.fsmail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mibetra.fs.dialogs.LoadingProDialog;
import com.sybefen.fscommon_res.common_view.CommonTitleView;

/**
 * Base of the plug-in's screens: the title bar of the content view, a loading dialog and a
 * main-thread handler.
 */
public class BaseActivity extends FragmentActivity {

    /** The content view's title bar (id {@code title}), or null when the layout has none. */
    protected CommonTitleView mCommonTitleView;
    protected LoadingProDialog mLoadingProDialog;
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingProDialog = LoadingProDialog.create(this);
        mLoadingProDialog.initStyle();
        // The back key leaves the dialog showing; it goes away through hideBaseLoadingDialog.
        mLoadingProDialog.setCancelable(false);
    }

    /**
     * Finds the title bar in the content view; subclasses then set its actions and text.
     */
    protected void initTitleEx() {
        View view = findViewById(R.id.title);
        // A missing view, or one of another type, leaves the field null.
        mCommonTitleView = view instanceof CommonTitleView ? (CommonTitleView) view : null;
    }

    public void showBaseLoadingDialog() {
        // Skips when the dialog is already showing or the activity is finishing; exceptions from
        // show are printed and swallowed.
        if (mLoadingProDialog != null && !mLoadingProDialog.isShowing() && !isFinishing()) {
            try {
                mLoadingProDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideBaseLoadingDialog() {
        // Does nothing when the dialog is not showing, so every callback path can call it.
        if (mLoadingProDialog != null && mLoadingProDialog.isShowing()) {
            try {
                mLoadingProDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
