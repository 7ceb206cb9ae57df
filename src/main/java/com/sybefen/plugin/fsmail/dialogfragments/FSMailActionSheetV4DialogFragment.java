/*
 * A bottom action sheet with up to three text options plus cancel. When the views are built, each
 * option whose text is null or empty has its whole row removed with GONE. Tapping an option
 * dismisses the sheet and then runs that option's callback if one is set, while cancel or the root
 * area only dismisses. The texts and callbacks are package-private fields read in onViewCreated,
 * so they must be assigned before the view is created for the labels to take effect.
 */
package com.sybefen.plugin.fsmail.dialogfragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.plugin.fsmail.R;

/**
 * 底部弹出的选择列表，可显示1-3个选项
 */
public class FSMailActionSheetV4DialogFragment extends BaseV4DialogFragment implements View.OnClickListener {
    String actionOneText;
    String actionTwoText;
    String actionThreeText;

    LinearLayout rootLayout;
    LinearLayout actionOneLayout;
    LinearLayout actionTwoLayout;
    LinearLayout actionThreeLayout;
    TextView actionOneView;
    TextView actionTwoView;
    TextView actionThreeView;
    TextView cancelView;

    Runnable actionOneCallback;
    Runnable actionTwoCallback;
    Runnable actionThreeCallback;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_fsmail_action_sheet, container);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onClick(View v) {
        // Dismiss runs first on every tap, so root, cancel and the three options all close the
        // sheet. Callbacks run after that dismissal.
        dismiss();
        if (v == actionOneView) {
            if (actionOneCallback != null) {
                actionOneCallback.run();
            }
        } else if (v == actionTwoView) {
            if (actionTwoCallback != null) {
                actionTwoCallback.run();
            }
        } else if (v == actionThreeView) {
            if (actionThreeCallback != null) {
                actionThreeCallback.run();
            }
        }
    }

    private void initViews(View view) {
        rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
        actionOneLayout = (LinearLayout) view.findViewById(R.id.ll_action_one);
        actionTwoLayout = (LinearLayout) view.findViewById(R.id.ll_action_two);
        actionThreeLayout = (LinearLayout) view.findViewById(R.id.ll_action_three);
        actionOneView = (TextView) view.findViewById(R.id.tv_action_one);
        actionTwoView = (TextView) view.findViewById(R.id.tv_action_two);
        actionThreeView = (TextView) view.findViewById(R.id.tv_action_three);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);

        // The root layout is clickable too, so a tap on the sheet background closes it the same
        // way cancel does.
        rootLayout.setOnClickListener(this);
        actionOneView.setOnClickListener(this);
        actionTwoView.setOnClickListener(this);
        actionThreeView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // An option with null or empty text loses its whole row. For example, with only
        // actionOneText set, the sheet shows one option and cancel.
        if (!TextUtils.isEmpty(actionOneText)) {
            actionOneView.setText(actionOneText);
        } else {
            actionOneLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(actionTwoText)) {
            actionTwoView.setText(actionTwoText);
        } else {
            actionTwoLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(actionThreeText)) {
            actionThreeView.setText(actionThreeText);
        } else {
            actionThreeLayout.setVisibility(View.GONE);
        }
    }
}
