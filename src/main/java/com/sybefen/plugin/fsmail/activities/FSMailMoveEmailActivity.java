/*
 * Lets the user pick a destination folder for one or more emails and moves them there on the
 * server. A caller launches it through startActivityForResult with the email ids and the title of
 * the folder they are in now. onCreate reads those extras, then builds the title bar and a folder
 * list that leaves out the current folder by name. Tapping a row sends every id to
 * FSMailBusiness.moveMessages. The reply then leads to a toast, a password dialog, the binding
 * screen, or finishing with RESULT_CODE_MOVE_EMAIL_SUCCESS. Each request that is sent opens a UE
 * session, which the callback either ends or reports with an error.
 */
package com.sybefen.plugin.fsmail.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.adapters.FSMailMoveEmailAdapter;
import com.sybefen.plugin.fsmail.business.FSMailBusiness;
import com.sybefen.plugin.fsmail.business.FSMailBusinessHelper;
import com.sybefen.plugin.fsmail.business.FSMailUEStateHelper;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailMoveCallback;
import com.sybefen.plugin.fsmail.business.results.EmailMoveResponseResult;
import com.sybefen.plugin.fsmail.business.results.FolderResult;
import com.sybefen.plugin.fsmail.models.EmailFolderModel;
import com.sybefen.plugin.fsmail.network.NetUtils;
import com.sybefen.plugin.fsmail.utils.ActivityHelper;
import com.sybefen.plugin.fsmail.utils.DialogFragmentHelper;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class FSMailMoveEmailActivity extends FSMailBaseActivity {

    private static final String KEY_EMAIL_ID_LIST = "key_email_id_list";
    private static final String KEY_CUR_MAIL_FOLDER_TITLE = "key_cur_mail_folder_title";
    /**
     * A caller's onActivityResult can match request code 1200 and treat result code 1300 as a
     * completed move. Every other exit finishes without setResult, so Android's default
     * RESULT_CANCELED comes back.
     */
    public static final int REQUEST_CODE_MOVE_EMAIL = 1200;
    public static final int RESULT_CODE_MOVE_EMAIL_SUCCESS = 1300;

    /**
     * Ids passed in by the caller. initIntent reads them, and once they are known to be non-empty,
     * each row tap copies them into a new List<Long>.
     */
    long[] email_ids = null;
    /**
     * Title of the folder the emails are in now. It is kept non-null so the equalsIgnoreCase calls
     * in initListView cannot throw, and an empty title matches no folder, so none is hidden.
     */
    String mCurMailFolderTitle = "";

    /**
     * 注意：email_ids不能为空！否则不会跳转
     *
     * @param activity
     * @param email_ids
     * @param title
     */
    public static void startActivityForResult(Activity activity, long[] email_ids, String title) {
        if (email_ids == null || email_ids.length == 0) {
            return;
        }

        Intent i = new Intent(activity, FSMailMoveEmailActivity.class);
        i.putExtra(KEY_EMAIL_ID_LIST, email_ids);
        i.putExtra(KEY_CUR_MAIL_FOLDER_TITLE, title);

        // The request code is REQUEST_CODE_MOVE_EMAIL, which the caller's onActivityResult has to
        // check before reading the result code.
        ActivityHelper.startActivityForResult(activity, i, REQUEST_CODE_MOVE_EMAIL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initIntent, because a valid intent leads straight to
        // initView, which looks up the title and list views.
        setContentView(R.layout.activity_fsmail_move_email);

        initIntent();
    }

    private void initIntent() {
        Intent i = getIntent();
        // getLongArrayExtra gives null when the extra is absent, so an intent built some other way
        // than through startActivityForResult is still caught by the check below.
        email_ids = i.getLongArrayExtra(KEY_EMAIL_ID_LIST);
        mCurMailFolderTitle = i.getStringExtra(KEY_CUR_MAIL_FOLDER_TITLE);
        if (mCurMailFolderTitle == null) {
            mCurMailFolderTitle = "";
        }

        if (email_ids == null || email_ids.length == 0) {
            ToastUtils.show(getString(R.string.activity_param_error));
            // Finishing here skips initView, so a bad intent never gets a folder list or title
            // actions.
            finish();
        } else {
            initView();
        }
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();

        // Cancel is the only action on the right. It finishes without setResult, so the caller
        // sees no success code.
        mCommonTitleView.setMiddleText("移动至");
        mCommonTitleView.addRightAction(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Nothing is sent when the network is down, and no UE session is started in that case.
     * folder.id is -1 for a system folder missing from the loaded folders, and it is sent as is.
     */
    private void moveEmail(EmailFolderModel folder, List<Long> email_id_list) {

        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.toast_net_invalid_error));
            return;
        }//end if

        // Whichever callback branch runs closes this session once, either with endSession or with
        // one of the report calls.
        UeEventSession session = FSMailUEStateHelper.startSession("FM_OptMail_App");

        FSMailBusiness.moveMessages(email_id_list, folder.id, new OnEmailMoveCallback() {
            @Override
            public void onSuccess(EmailMoveResponseResult result) {
                if (result == null) {
                    FSMailUEStateHelper.reportErrorType(session, ErrTypeEnum.Biz_Error, "server_error", "EmailMoveResponseResult=null");
                    ToastUtils.show(getString(R.string.server_error));
                    return;
                }

                // errorCode 0 with null data does not count as success. It falls through to the
                // last branch, which reports the session and shows result.errorMessage.
                if (result.errorCode == 0 && result.data != null) {
                    // Only two zero counts count as a failure. For example, successCount 0 with
                    // unMoveCount 2 still takes the success path, ends the session and finishes
                    // with RESULT_CODE_MOVE_EMAIL_SUCCESS.
                    if (result.data.successCount == 0 && result.data.unMoveCount == 0) {
                        FSMailUEStateHelper.reportErrorType(session, ErrTypeEnum.Biz_Error, "email_move_error", "邮件移动失败");
                        ToastUtils.show("邮件移动失败");
                    } else {
                        FSMailUEStateHelper.endSession(session);
                        ToastUtils.show("邮件移动成功");

                        setResult(RESULT_CODE_MOVE_EMAIL_SUCCESS);
                        finish();
                    }
                } else if (result.errorCode == FSMailBusiness.errorCode10005 || result.errorCode == FSMailBusiness.errorCode10011) {
                    FSMailUEStateHelper.reportErrorType(session, ErrTypeEnum.Biz_Error, "account_or_pwd_error", "帐号或密码错误");
                    // The screen is not finished here, so the folder list is still there when the
                    // dialog closes.
                    DialogFragmentHelper.showUpdatePwdDialog(FSMailMoveEmailActivity.this);
                } else if (result.errorCode == FSMailBusiness.errorCode10008) {
                    FSMailUEStateHelper.reportErrorType(session, ErrTypeEnum.Biz_Error, "account_not_binding_error", "帐号未绑定");
                    // Unlike the other error paths, this one opens the binding screen and then
                    // finishes, without setting a result.
                    FSMailBindingActivity.startActivity(FSMailMoveEmailActivity.this);
                    finish();

                } else {
                    FSMailUEStateHelper.reportErrorType(session, ErrTypeEnum.Biz_Error, "email_move_error", result.errorMessage);
                    ToastUtils.show(result.errorMessage);
                }
            }

            @Override
            public void onFailure(WebApiFailureType webApiFailureType, int errorCode, String msg, int failureTypeValue, int errorCodeBussiness) {
                // A positive errorCode is reported against the session. Zero or a negative code
                // ends the session as if the move had worked, but the user still sees the failure
                // toast.
                if (errorCode > 0) {
                    FSMailUEStateHelper.reportErrorCode(session, errorCode, webApiFailureType.getExceptionText());
                } else {
                    FSMailUEStateHelper.endSession(session);
                }
                ToastUtils.show(WebApiFailureType.getToastShowText(webApiFailureType, msg));
            }
        });
    }

    /**
     * 根据文件夹的类型，从list中找到相应的 FolderResult 对象，并返回其id
     *
     * @param list
     * @param type 可以是：1表示收件箱 3表示已发送 6表示垃圾邮件 100表示新建文件夹
     * @return 如果找不到则返回-1，否则返回查找到的文件夹id
     */
    private long getEmailFolderId(List<FolderResult> list, int type) {
        // Returns -1 for a null or empty list and also for a type that is not found. If several
        // folders share a type, the first in list order wins.
        if (list == null || list.size() == 0) {
            return -1;
        }

        for (FolderResult folder : list) {
            if (folder.type == type) {
                return folder.id;
            }
        }

        return -1;
    }

    ListView lv_email_folder;
    FSMailMoveEmailAdapter mAdapter;

    List<EmailFolderModel> mFolderList = new ArrayList<>();

    private void initListView() {
        lv_email_folder = (ListView) findViewById(R.id.lv_email_folder);
        lv_email_folder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mFolderList directly. This works because the adapter was built
                // from this same list, and nothing changes the list after initListView.
                EmailFolderModel folder = mFolderList.get(position);

                // A new list is built from email_ids on each tap, so every tap sends the full set
                // of ids.
                List<Long> email_id_list = new ArrayList<>();
                for (long email_id : email_ids) {
                    email_id_list.add(email_id);
                }

                moveEmail(folder, email_id_list);
            }
        });

        // The folders from FSMailBusinessHelper.loadFolders supply the ids for the three system
        // entries and for the custom folders listed after them.
        List<FolderResult> rawlist = FSMailBusinessHelper.loadFolders();

        //系统文件夹
        EmailFolderModel tmp_folder1L = new EmailFolderModel();
        tmp_folder1L.name = "收件箱";
        tmp_folder1L.type = 1;
        // System entries are built with fixed names and types. Only the id depends on the loaded
        // data, and it is -1 when no folder of that type was found.
        tmp_folder1L.id = getEmailFolderId(rawlist, 1);

        // The current folder is hidden by comparing its title with each entry name, ignoring case.
        // With the title 收件箱, for example, the list starts with 已发送 and 垃圾箱.
        if (!mCurMailFolderTitle.equalsIgnoreCase(tmp_folder1L.name)) {
            mFolderList.add(tmp_folder1L);
        }

        EmailFolderModel tmp_folder3L = new EmailFolderModel();
        tmp_folder3L.name = "已发送";
        tmp_folder3L.type = 3;
        tmp_folder3L.id = getEmailFolderId(rawlist, 3);

        if (!mCurMailFolderTitle.equalsIgnoreCase(tmp_folder3L.name)) {
            mFolderList.add(tmp_folder3L);
        }

        EmailFolderModel tmp_folder6L = new EmailFolderModel();
        tmp_folder6L.name = "垃圾箱";
        tmp_folder6L.type = 6;
        tmp_folder6L.id = getEmailFolderId(rawlist, 6);

        if (!mCurMailFolderTitle.equalsIgnoreCase(tmp_folder6L.name)) {
            mFolderList.add(tmp_folder6L);
        }

        //自定义文件夹
        for (FolderResult folder : rawlist) {
            // Only type 100 folders become custom entries, except one named 其他文件夹. Their models
            // get a name and id, but no type is set here.
            if (folder.type == 100 && !folder.name.equalsIgnoreCase("其他文件夹")) {
                EmailFolderModel tmp_folder = new EmailFolderModel();
                tmp_folder.name = folder.name;
                tmp_folder.id = folder.id;

                if (!mCurMailFolderTitle.equalsIgnoreCase(tmp_folder.name)) {
                    mFolderList.add(tmp_folder);
                }
            }
        }

        // The adapter receives mFolderList itself, so rows appear as inbox, sent, trash, then the
        // custom folders in loaded order.
        mAdapter = new FSMailMoveEmailAdapter(mFolderList);
        lv_email_folder.setAdapter(mAdapter);
    }

    private void initView() {
        // The title bar is built here rather than in onCreate, so it only appears when the intent
        // carried ids.
        initTitleEx();

        initListView();
    }
}
