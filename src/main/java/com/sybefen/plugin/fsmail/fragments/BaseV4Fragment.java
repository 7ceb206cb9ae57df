/*
 * Base fragment that owns a non-cancellable loading dialog, built in onCreate, with show and hide
 * calls that are skipped while the dialog is null and ignore failures.
 */
package com.sybefen.plugin.fsmail.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.mibetra.fs.dialogs.LoadingProDialog;

public class BaseV4Fragment extends Fragment {

    LoadingProDialog loadingDialog;

    private void initLoadingDialog() {
        loadingDialog = LoadingProDialog.create(getActivity());
        loadingDialog.initStyle();
        loadingDialog.setCancelable(false);
    }

    public void showLoading() {
        // The isShowing test stops repeated calls from stacking; before onCreate the dialog is
        // null and nothing happens.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            try{
                loadingDialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            try {
                // A dismiss that throws, for example after the window has gone, is printed and
                // swallowed.
                loadingDialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLoadingDialog();
    }
}
