/*
 * A menu for choosing how to add an attachment, from pictures or from a folder, plus cancel. Any
 * tap dismisses the menu first. A picture or folder tap then runs the matching public callback if
 * one is set, while cancel and the root area only close it.
 */
package com.sybefen.plugin.fsmail.dialogfragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.plugin.fsmail.R;

/**
 * 写邮件：选择添加附件的方式（图片，本地文件夹）
 */
public class FSMailChooseAttachmentMenuV4DialogFragment extends BaseV4DialogFragment implements View.OnClickListener {
    LinearLayout rootLayout;
    TextView picMenuView;
    TextView folderMenuView;
    TextView cancelView;

    public Runnable picMenuCallback;
    public Runnable folderMenuCallback;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_fsmail_choose_attachment_menu, container);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onClick(View v) {
        // Dismiss runs before the callback on every tap, including cancel and the root background,
        // which have no callback of their own.
        dismiss();
        if (v == picMenuView) {
            if (picMenuCallback != null) {
                picMenuCallback.run();
            }
        } else if (v == folderMenuView) {
            if (folderMenuCallback != null) {
                folderMenuCallback.run();
            }
        }
    }

    private void initViews(View view) {
        rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
        picMenuView = (TextView) view.findViewById(R.id.tv_pic_menu);
        folderMenuView = (TextView) view.findViewById(R.id.tv_folder_menu);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);

        // The root layout takes clicks as well, so tapping outside the two menu entries closes the
        // menu like cancel.
        rootLayout.setOnClickListener(this);
        picMenuView.setOnClickListener(this);
        folderMenuView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }
}
