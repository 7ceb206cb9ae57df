/*
 * A base DialogFragment that shows its dialog with no title, on a transparent window background,
 * and lets a touch outside dismiss it. It records the most recently shown instance in a static
 * field, which is cleared on any dismiss, so isNoFragmentShowing reports whether a fragment of
 * this family is up. It also notifies an optional listener on show and on dismiss. Both show
 * overloads return quietly on a null manager or transaction, and both catch exceptions thrown by
 * the superclass.
 */
package com.sybefen.plugin.fsmail.dialogfragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

/**
 * 要能够像DialogFragment一样显示Dialog
 */
public class BaseV4DialogFragment extends DialogFragment {
    public interface OnVisibleChangedListener {
        void onVisibleChanged(boolean visible);
    }

    public static boolean isNoFragmentShowing() {
        return currentFragment == null;
    }

    /**
     * Shared by all subclasses; dismissing any instance sets it to null, even if another instance
     * was shown later.
     */
    static BaseV4DialogFragment currentFragment;

    /**
     * Receives true from either show and false from onDismiss; it is package-private and stays
     * null unless assigned.
     */
    OnVisibleChangedListener visibleChangedListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // State is cleared and the listener told before the superclass runs, so both happen even
        // if super.onDismiss throws.
        currentFragment = null;

        if (visibleChangedListener != null) {
            visibleChangedListener.onVisibleChanged(false);
        }

        try {
            super.onDismiss(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        if (fragmentManager == null){
            return ;
        }

        // The fragment is marked current and the listener is told true before super.show, so both
        // are already set if that call throws and the exception is caught.
        currentFragment = this;
        if (visibleChangedListener != null) {
            visibleChangedListener.onVisibleChanged(true);
        }
        try {
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        if (transaction == null){
            // Returns -1 when there is no transaction or when super.show throws; otherwise it
            // returns whatever the superclass returns.
            return -1;
        }

        currentFragment = this;
        if (visibleChangedListener != null) {
            visibleChangedListener.onVisibleChanged(true);
        }
        try {
            return super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }
}
