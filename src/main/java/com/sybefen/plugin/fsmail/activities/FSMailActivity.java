/*
 * Drives the mail list screen. It loads the folder list, resolves the current folder's ID and
 * fetches pages of mail into one shared list, which FSMailAdapter shows in an XListView. A
 * right-side drawer picks folders and a bottom bar runs edit actions. Two java.util.Timer pollers
 * ask for mail every two seconds: one for a first load when no inbox ID is cached, one for
 * pull-to-refresh syncing. Both post back to the UI thread before touching views or the list.
 * mCurFolderType selects behaviour (1 inbox, 2 outbox, 3 sent, 4 drafts, 5 deleted, 6 spam, 98
 * CRM, 100 custom, -1000 star, -1010 unread), while mCurFolderId goes into requests.
 */
package com.sybefen.plugin.fsmail.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.adapters.FSMailAdapter;
import com.sybefen.plugin.fsmail.adapters.FSMailContextMenuAdapter;
import com.sybefen.plugin.fsmail.business.FSMailBusiness;
import com.sybefen.plugin.fsmail.business.FSMailBusinessHelper;
import com.sybefen.plugin.fsmail.business.FSMailContactsHelper;
import com.sybefen.plugin.fsmail.business.FSMailUEStateHelper;
import com.sybefen.plugin.fsmail.business.arguments.EmailSendArg;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailAllReadCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailDeleteCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailGetCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailListCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailSendFailNumCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailUpdateFlagsCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnFolderListCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnSyncEmailListNewCallback;
import com.sybefen.plugin.fsmail.business.results.EmailAllReadResult;
import com.sybefen.plugin.fsmail.business.results.EmailDeleteResult;
import com.sybefen.plugin.fsmail.business.results.EmailGetResult;
import com.sybefen.plugin.fsmail.business.results.EmailListResult;
import com.sybefen.plugin.fsmail.business.results.EmailSendFailNumResult;
import com.sybefen.plugin.fsmail.business.results.EmailUpdateFlagsResult;
import com.sybefen.plugin.fsmail.business.results.FolderListResult;
import com.sybefen.plugin.fsmail.business.results.FolderResult;
import com.sybefen.plugin.fsmail.business.results.SyncEmailListNewResult;
import com.sybefen.plugin.fsmail.controls.UCFSMailBottomBar;
import com.sybefen.plugin.fsmail.dialogfragments.FSMailContextMenuV4DialogFragment;
import com.sybefen.plugin.fsmail.enums.ContactsType;
import com.sybefen.plugin.fsmail.fragments.FSMailSideMenuFragment;
import com.sybefen.plugin.fsmail.interfaces.IAction;
import com.sybefen.plugin.fsmail.models.EmailModel;
import com.sybefen.plugin.fsmail.models.FSMailActivityEventBusModel;
import com.sybefen.plugin.fsmail.network.NetUtils;
import com.sybefen.plugin.fsmail.utils.ActivityHelper;
import com.sybefen.plugin.fsmail.utils.DialogFragmentHelper;
import com.sybefen.plugin.fsmail.utils.EmailUtils;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrTypeEnum;

import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 邮件列表页
 */
public class FSMailActivity extends FSMailBaseActivity implements XListView.IXListViewListener {
    /**
     * Intent extra keys read back in initIntent. KEY_BACK_TEXT carries the label of the title-bar
     * back button while the inbox is open.
     */
    static final String KEY_BACK_TEXT = "key_back_text";
    static final String KEY_FIRST_USE = "key_first_use";
    /**
     * getNewEmailListData stops the first-load poll once a reply fills the list to exactly this
     * many emails.
     */
    private static final int FIRST_LOAD_PAGE_SIZE = 20; //第一次加载时邮件分页大小
    /**
     * Page size sent with every list, sync and load-more call. getEmailListData also compares the
     * list length with it to decide that a non-inbox folder has no further pages.
     */
    private static final int PAGE_SIZE = 20; //每页的邮件数量
    FSMailSideMenuFragment mFSMailSideMenuFragment; //侧边抽屉
    DrawerLayout dl_drawer;
    LinearLayout ll_fsmail_search;
    LinearLayout ll_no_emails_tips;
    FSMailAdapter mFSMailAdapter;
    XListView mailListView;
    UCFSMailBottomBar uc_fsmail_bottom_bar;
    /**
     * Replaced in initIntent by the extra, falling back to this same text when the extra is
     * missing or empty.
     */
    String mBackText = "返回"; //返回文本
    String mPageTitle; //页面标题
    TextView tv_email_empty_tips; //空邮件提示
    boolean mFirstUse = false;
    /**
     * Value the select-all action assigns on its next tap. True selects every row and false clears
     * them all; showDefaultLayout puts it back to true.
     */
    boolean mSelectAll = true;
    /**
     * Rows of the current folder in display order. The same list object is handed to FSMailAdapter
     * and to FSMailReadEmailActivity, and every update here changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<EmailModel> mEmailList = new ArrayList<>();
    /**
     * References captured by moveEmail so that onActivityResult can drop exactly those objects
     * from mEmailList with removeAll.
     */
    List<EmailModel> mSelectedEmailsForMoving = new ArrayList<>();
    /**
     * ID sent with list and sync requests; -1 until a folder is resolved. For the star and unread
     * virtual folders it holds the same negative number as the type.
     */
    int mCurFolderId = -1; //用于邮件查询
    /**
     * Starts as inbox type 1. Changed only through setCurFolderType, which also persists it so the
     * side menu can mark the selection.
     */
    int mCurFolderType = 1; //用于菜单的选中
    /**
     * Non-null only while the sync poll runs; setSyncNewEmailTimer uses null as its guard against
     * starting a second poll.
     */
    Timer mTimer = null; // 定时刷新新邮件
    Timer mFirstLoadEmailTimer = null; // 第一次加载新邮件的定时刷新
    /**
     * Counts ticks of the first-load poll. Ticks past mFirstLoadMaxRetryCount only hide the
     * loading dialog instead of fetching.
     */
    int mFirstLoadRetryCount = 0; //第一次加新邮件失败的重试次数
    int mFirstLoadMaxRetryCount = 20; //第一次加载新邮件最大重试次数
    /**
     * Counts sync-poll ticks and returns to 0 when the poll is cancelled. The tick that pushes it
     * past mRefreshNewEmailMaxRetryCount stops the poll, so one poll runs at most ten syncs.
     */
    int mRefreshNewEmailRetryCount = 0; //刷新新邮件失败的重试次数
    int mRefreshNewEmailMaxRetryCount = 10; //刷新新邮件最大重试次数
    /**
     * Drives the drawer icon: any value above 0 selects the error variant in updateRightIcon.
     */
    public int mEmailSendFailedCount = 0; //等待发送邮件的个数
    /**
     * Set in onCreate and cleared in onDestroy. Static, so code without an instance can check for
     * a live list screen and reach it.
     */
    public static boolean isAlive = false; //当前Activity是否存在
    public static FSMailActivity aliveInstance; //当前存在的Activity，用于显示发送失败对话框
    /**
     * Unread count of the current folder, appended in parentheses by getTitleBarMiddleText. It is
     * zeroed for the star folder, on a folder switch and after mark-all-read.
     */
    int mUnreadEmailCount = 0; //文件夹中的未读封数
    /**
     * Last title computed by updateMiddleText or by the item click; the item click passes it to
     * the reading screen as its title.
     */
    String mTitleBarMiddleText;
    /**
     * Event-bus subscriber registered in onCreate and unregistered in onDestroy. Its handler runs
     * on the main thread, so it touches views and mEmailList directly.
     */
    MainSubscriber<FSMailActivityEventBusModel> mMainSubscriber = new MainSubscriber<FSMailActivityEventBusModel>() {
        @Override
        public void onEventMainThread(FSMailActivityEventBusModel emailActivityEventBusModel) {
            if (emailActivityEventBusModel != null) {
                int eventType = emailActivityEventBusModel.getEventType();
                if (eventType == FSMailActivityEventBusModel.FINISH) { //关闭页面
                    FSMailActivity.this.finish();
                } else if (eventType == FSMailActivityEventBusModel.REMOVE_EMAIL_ITEM) { //移除邮件项
                    // Removes the first row whose id, or whose failedId when the value is
                    // positive, equals the event value.
                    removeEmailItem(emailActivityEventBusModel.getEventValue());
                } else if (eventType == FSMailActivityEventBusModel.UPDATE_EMAIL_SEND_FAILED_NUM) { //更新发送失败数
                    updateEmailSendFailNum();
                } else if (eventType == FSMailActivityEventBusModel.REFRESH_OUTBOX) { //刷新发件箱
                    // Switches the screen to the outbox (type 2) rather than reloading whatever
                    // folder is open.
                    refreshMailFolder(2, -1);
                } else if (eventType == FSMailActivityEventBusModel.REFRESH_MAIL_FOLDER) { //刷新当前文件夹
                    // Reloads with folder ID -1. Standard folders then look their ID up by type in
                    // the cached folder list, and the star and unread virtual folders use their
                    // type as the ID.
                    refreshMailFolder(mCurFolderType, -1);
                } else if (eventType == FSMailActivityEventBusModel.UPDATE_EMAIL_REPLY_STATE) { //更新邮件已回复状态
                    long emailId = emailActivityEventBusModel.getEventValue();
                    // Marks the matching email in place; the adapter refresh redraws the rows.
                    EmailUtils.setRepliedState(mEmailList, emailId);
                    mFSMailAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * 启动邮件列表页
     *
     * @param context  Context对象
     * @param backText 返回键文本
     */
    public static void startActivity(Context context, String backText) {
        // Goes through ActivityHelper. The back text becomes the back-button label while the inbox
        // is shown.
        Intent intent = new Intent(context, FSMailActivity.class);
        intent.putExtra(FSMailActivity.KEY_BACK_TEXT, backText);
        ActivityHelper.startActivity(context, intent);
    }

    /**
     * 首次使用邮件时启动邮件列表页
     *
     * @param context 上下文对象
     */
    public static void startActivityForFirstUse(Context context) {
        // Starts with KEY_FIRST_USE set and no back text, so initIntent falls back to the default
        // label.
        Intent intent = new Intent(context, FSMailActivity.class);
        intent.putExtra(FSMailActivity.KEY_FIRST_USE, true);
        context.startActivity(intent);
    }

    public void openDrawer() {
        // The drawer sits on the right edge, and goBack checks the same gravity. Opening it
        // triggers a menu and folder refresh through the listener set in initDrawerLayout.
        dl_drawer.openDrawer(Gravity.RIGHT);
    }

    public void closeDrawer() {
        dl_drawer.closeDrawer(Gravity.RIGHT);
    }

    private void setCurFolderType(int folderType) {
        // Also persisted through FSMailBusinessHelper; onDestroy resets that saved value when the
        // screen closes.
        mCurFolderType = folderType;
        FSMailBusinessHelper.saveCurrentFolderType(mCurFolderType);
    }

    public int getCurFolderType() {
        return mCurFolderType;
    }

    /**
     * 删除列表中指定ID的邮件项
     *
     * @param id 邮件ID
     */
    public void removeEmailItem(long id) {
        // Stops at the first match. failedId is compared only when id is positive, so a value of 0
        // or below can match only through the id field.
        for (int i = 0; i < mEmailList.size(); i++) {
            if (mEmailList.get(i).id == id || (id > 0 && mEmailList.get(i).failedId == id)) {
                // The loop breaks right after the removal, so the shifted indexes are never
                // visited.
                mEmailList.remove(i);
                mFSMailAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 刷新标题栏，用于更新邮件文件夹的未读封数
     */
    public void refreshTitleBar() {
        // Reads the cached folder list, not the server. refreshEmailFolderList saves a fresh copy
        // first when the server returns one.
        List<FolderResult> folders = FSMailBusinessHelper.loadFolders();

        // Every folder is checked, and the last one whose id equals mCurFolderId sets the count.
        // When none matches, the previous count is kept.
        for (FolderResult folder : folders) {
            if (folder.id == mCurFolderId) {
                mUnreadEmailCount = folder.unreadCount; //更新文件夹的未读封数
            }
        }

        //星标邮件不显示未读封数
        if (mCurFolderType == -1000) {
            mUnreadEmailCount = 0;
        }

        updateMiddleText();
    }

    /**
     * 刷新邮件文件夹列表
     */
    private void refreshEmailFolderList() {
        // Offline, only a toast is shown and the cached folders stay as they are.
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.toast_net_invalid_error));
        } else {
            FSMailBusiness.getFolderList(new OnFolderListCallback() {
                @Override
                public void onSuccess(FolderListResult folderListResult) {
                    if (folderListResult == null) {
                        ToastUtils.show(getString(R.string.server_error));
                    } else if (folderListResult.errorCode == 0) {
                        // A null or empty folder list is ignored, leaving the cache and the title
                        // untouched.
                        if (folderListResult.data != null && folderListResult.data.size() != 0) {

                            //保存文件夹列表
                            FSMailBusinessHelper.saveFolders(folderListResult.data);

                            refreshTitleBar();
                        }
                    } else if (folderListResult.errorCode == FSMailBusiness.errorCode10005) { //密码错误
                        DialogFragmentHelper.showUpdatePwdDialog(FSMailActivity.this);
                    } else if (folderListResult.errorCode == FSMailBusiness.errorCode10008) { //邮件账号未绑定
                        //清空账号
                        FSMailBusinessHelper.clearAccount();

                        //清空文件夹
                        FSMailBusinessHelper.clearFolders();

                        //跳转到邮件绑定页
                        FSMailBindingActivity.startActivity(FSMailActivity.this);

                        //页面关闭
                        FSMailActivity.this.finish();
                    } else {
                        ToastUtils.show(folderListResult.errorMessage);
                    }
                }

                @Override
                public void onFailure(WebApiFailureType webApiFailureType, int i, String s, int i1, int i2) {
                    // Transport failures only show a toast; nothing is retried.
                    ToastUtils.show(WebApiFailureType.getToastShowText(webApiFailureType, s));
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Redraws the rows from the current fields of mEmailList when the screen comes back,
        // before the folders are fetched again.
        if (mFSMailAdapter != null) {
            mFSMailAdapter.notifyDataSetChanged();
        }

        super.onResume();

        // Runs on every resume, the first one included, so the title's unread count follows the
        // server.
        refreshEmailFolderList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cleared so code holding the static reference stops reaching a destroyed screen.
        isAlive = false;
        aliveInstance = null;

        mMainSubscriber.unregister();

        // A closed list polls no more: its timers would otherwise go on asking the server.
        cancelFirstLoadNewEmailTimer();
        cancelSyncNewEmailTimer();

        // Drops the folder type persisted by setCurFolderType.
        FSMailBusinessHelper.resetCurrentFolderType();

        //重置邮件入口的返回文本
        FSMailStartActivity.resetFSMailBackText();
    }

    @Override
    public void onBackPressed() {
        // Back goes through goBack. The drawer and edit mode close first, and a non-inbox folder
        // falls back to the inbox before the screen finishes.
        goBack();
    }

    /**
     * 显示默认布局
     */
    private void showDefaultLayout() {
        // Rebuilds both title-bar actions, because edit mode replaced them with select-all and
        // cancel.
        addLeftAction();
        addRightAction();

        // Clears every selection so the next edit session starts empty.
        for (int i = 0; i < mEmailList.size(); i++) {
            mEmailList.get(i).is_selected = false;
        }

        mSelectAll = true; //下次编辑时"全选"重新从全选开始

        mFSMailAdapter.setEditMode(false);
        mFSMailAdapter.notifyDataSetChanged();
        uc_fsmail_bottom_bar.showDefaultLayout();

        updateMiddleText(); //更新标题栏文本
    }

    /**
     * 显示编辑布局
     */
    private void showEditLayout() {
        // Swaps the title-bar actions before the adapter enters edit mode. updateMiddleText then
        // shows the selected count instead of the folder name.
        updateTitleBarForSelection(); //编辑模式需要更新标题栏
        mFSMailAdapter.setEditMode(true);
        mFSMailAdapter.notifyDataSetChanged();
        updateMiddleText(); //更新标题栏文本
    }

    /**
     * 页面返回
     */
    private void goBack() {
        // Back steps run in this order: close the drawer, leave edit mode, switch a non-inbox
        // folder to the inbox. Only the inbox in default layout finishes the screen.
        if (dl_drawer.isDrawerOpen(Gravity.RIGHT)) {
            closeDrawer();
        } else if (!uc_fsmail_bottom_bar.getIsDefaultLayout()) {
            showDefaultLayout();
        } else {
            //如果是非收件箱，则返回到收件箱
            if (mCurFolderType != 1) {
                refreshMailFolder(1, -1);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a move, virtual folders such as star and CRM are fetched again, because moved mail
        // can still belong in them.
        if (requestCode == FSMailMoveEmailActivity.REQUEST_CODE_MOVE_EMAIL
                && resultCode == FSMailMoveEmailActivity.RESULT_CODE_MOVE_EMAIL_SUCCESS) {
            //星标邮件、CRM邮件文件夹需要重新获取邮件
            if (mCurFolderType == -1000
                    || mCurFolderType == 98) {
                refreshMailFolder(mCurFolderType, -1); //刷新当前文件夹
            } else { //其他文件夹
                // The moved emails are removed by reference from the list captured in moveEmail,
                // which holds only the emails of the latest move.
                mEmailList.removeAll(mSelectedEmailsForMoving); //移除要转移到其他文件夹的邮件
                mFSMailAdapter.notifyDataSetChanged();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setSentFailedEmailCount(int count) {
        // Public setter. The drawer icon is not redrawn here, only on the next updateRightIcon
        // call.
        mEmailSendFailedCount = count;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The UE session brackets the whole creation, so its end follows initView.
        UeEventSession uec = FSMailUEStateHelper.startSession("FM_ViewInbox_App");

        // Lets the user dismiss the shared loading dialog, which the first-load poll and server
        // deletions show.
        mLoadingProDialog.setCancelable(true);

        //当前窗口处于活动状态
        isAlive = true;
        aliveInstance = this;

        // Registered before initView starts any request, so events are handled from the first load
        // on.
        mMainSubscriber.register();

        // Must run before initView: initTitleEx inside it builds the back button from mBackText.
        initIntent();

        setContentView(R.layout.activity_fsmail);

        initView();

        FSMailUEStateHelper.endSession(uec);
    }

    /**
     * 初始化Intent
     */
    private void initIntent() {
        //获取首次使用标志
        mFirstUse = getIntent().getBooleanExtra(KEY_FIRST_USE, false);

        //获取返回键文本
        mBackText = getIntent().getStringExtra(KEY_BACK_TEXT);

        // A missing extra yields null, which TextUtils.isEmpty also treats as empty.
        if (TextUtils.isEmpty(mBackText)) {
            mBackText = "返回";
        }
    }

    /**
     * 同步新邮件
     */
    private void syncNewEmail() {
        // Each filter uses -1 for no condition. When mCurFolderId is -1000 the CRM filter is sent
        // as 1; for -1010 the star filter is 0 and the unread filter 1. onLoadMore makes the same
        // choices.
        int isCrmEmail = -1;

        //文件夹类型为-1000时是星标邮件文件夹（虚拟文件夹）
        if (mCurFolderId == -1000) {
            isCrmEmail = 1;
        }

        long orderId = -1;

        // The first row's orderId anchors the sync. With no rows it stays -1, which per
        // syncEmailListNew's javadoc asks for the latest mail.
        if (mEmailList != null && mEmailList.size() > 0) {
            orderId = mEmailList.get(0).orderId;
        }

        int isStarEmail = -1;
        int isUnread = -1;

        //未读邮件
        if (mCurFolderId == -1010) {
            isStarEmail = 0;
            isUnread = 1;
        }

        long folderId = mCurFolderId;
        syncEmailListNew(folderId, orderId, PAGE_SIZE, isCrmEmail, isStarEmail, isUnread, false);
    }

    /**
     * 取消同步新邮件定时器
     */
    private void cancelSyncNewEmailTimer() {
        // Reached from the UI thread and from the poll's own Timer thread, so the view call is
        // posted with runOnUiThread.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;

            // The retry count resets only when a timer existed, so a later setSyncNewEmailTimer
            // starts counting from 0.
            mRefreshNewEmailRetryCount = 0;
        }

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // stopRefresh runs even when no timer was running. This also ends a refresh
                // started by refreshMailFolder or syncEmailListNew.
                mailListView.stopRefresh();
            }
        });
    }

    /**
     * 设置同步新邮件定时器
     */
    private void setSyncNewEmailTimer() {
        // A running poll is left alone, so repeated pull-down gestures do not stack timers.
        if (mTimer == null) {
            mTimer = new Timer();

            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread. Ticks at 0, 2, 4 ... 18 seconds give
                    // ten syncs; the eleventh tick, at 20 seconds, sees 11 > 10 and cancels. Any
                    // sync reply other than status 1 cancels sooner.
                    mRefreshNewEmailRetryCount++;

                    if (mRefreshNewEmailRetryCount > mRefreshNewEmailMaxRetryCount) {
                        cancelSyncNewEmailTimer();
                    } else {
                        // syncNewEmail reads mEmailList and changes views, so it is posted to the
                        // UI thread.
                        FSMailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                syncNewEmail();
                            }
                        });
                    }
                }
            };

            //每2秒同步一次；第一次直接执行；
            mTimer.schedule(task, 0, 2000);
        }
    }

    /**
     * 取消获取新邮件定时器
     */
    private void cancelFirstLoadNewEmailTimer() {
        // Callable with no timer running. The loading dialog is still hidden on the UI thread,
        // since poll callbacks and onDestroy both end here.
        if (mFirstLoadEmailTimer != null) {
            mFirstLoadEmailTimer.cancel();
            mFirstLoadEmailTimer = null;
        }

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideBaseLoadingDialog();
            }
        });
    }

    /**
     * Starts the first-load poll, used when no inbox ID was cached. The loading dialog stays up
     * while getNewEmailListData is retried every two seconds. That method cancels the timer on a
     * full page, an empty reply or any error.
     */
    private void setFirstLoadNewEmailTimer() {
        //显示加载窗口
        showBaseLoadingDialog();

        mFirstLoadEmailTimer = new Timer();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Ticks fire at 3, 5, 7 ... seconds. Ticks 1 to 20 fetch, the last at 41 seconds;
                // later ticks only hide the dialog, and the timer runs on until
                // cancelFirstLoadNewEmailTimer.
                mFirstLoadRetryCount++;

                if (mFirstLoadRetryCount > mFirstLoadMaxRetryCount) {
                    FSMailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideBaseLoadingDialog();
                        }
                    });
                } else {
                    FSMailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getNewEmailListData();
                        }
                    });
                }
            }
        };

        //每2秒取一次新邮件；第一次3秒后执行
        mFirstLoadEmailTimer.schedule(task, 3000, 2000);
    }

    @Override
    public void onRefresh() {
        // A pull-down starts the sync poll, whose first tick runs at once.
        setSyncNewEmailTimer();
    }

    @Override
    public void onLoadMore() {
        // The next page is anchored on the last row's orderId. With an empty list -1 is sent,
        // which fetches the newest page.
        long orderId = -1;

        if (mEmailList.size() > 0) {
            orderId = mEmailList.get(mEmailList.size() - 1).orderId;
        }

        int isCrmEmail = -1;

        //文件夹类型为-1000时是星标邮件文件夹（虚拟文件夹）
        if (mCurFolderId == -1000) {
            isCrmEmail = 1;
        }

        int isStarEmail = -1;
        int isUnread = -1;

        //未读邮件
        if (mCurFolderId == -1010) {
            isStarEmail = 0;
            isUnread = 1;
        }

        // Ends a pull-to-refresh state before the load-more request is sent.
        mailListView.stopRefresh();

        // hasAttach is always -1 here. isLoadMore true makes getEmailListData append the page at
        // the end.
        getEmailListData(mCurFolderId, orderId, PAGE_SIZE, isCrmEmail, isStarEmail, -1, isUnread, true);
    }

    /**
     * 初始化抽屉布局
     */
    private void initDrawerLayout() {
        // onDrawerOpened refreshes the menu and folders on each opening. Entering STATE_SETTLING,
        // during both opening and closing animations, saves the menu's scroll position.
        dl_drawer.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                mFSMailSideMenuFragment.refreshMenuAndFolders(); //刷新侧边菜单和文件夹
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {
                if (newState == DrawerLayout.STATE_SETTLING) {
                    mFSMailSideMenuFragment.saveScrollPosition();
                }
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // The title bar is built first. Its updateMiddleText call does nothing yet, because the
        // adapter exists only after initAdapter.
        initTitleEx();

        dl_drawer = (DrawerLayout) findViewById(R.id.dl_drawer);

        ll_fsmail_search = (LinearLayout) findViewById(R.id.ll_fsmail_search);

        ll_fsmail_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FSMailSearchActivity.startActivity(FSMailActivity.this);
            }
        });

        ll_no_emails_tips = (LinearLayout) findViewById(R.id.ll_no_emails_tips);

        // The empty-state panel acts as a reload button for the current folder. It passes the
        // current ID along, which a custom folder needs.
        ll_no_emails_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshMailFolder(mCurFolderType, mCurFolderId);
            }
        });

        tv_email_empty_tips = (TextView) findViewById(R.id.tv_email_empty_tips);

        initDrawerLayout();

        //初始化右侧抽屉和菜单的点击操作
        initFragments();

        //初始化底部栏
        initUCFSMailBottomBar();

        // Must precede initAdapter, which sets the adapter on mailListView.
        initListView();

        initAdapter();

        // The account-status check and the folder and inbox load below are independent requests
        // sent one after the other, without waiting on each other.
        getEmailInfo();

        // Starts the first mail load; getEmailFolderList picks the cached or uncached path.
        getEmailFolderList();

        //更新邮件发送失败数
        updateEmailSendFailNum();

        // The locally saved failed sends are read again. When any exist, the count comes from them
        // and the drawer icon switches to icon_drawer2.
        List<EmailSendArg> emailSendArgs = FSMailBusinessHelper.loadFailedSendList();

        //待发送的邮件不为空
        if (emailSendArgs.size() > 0) {
            mEmailSendFailedCount = emailSendArgs.size();

            //更新右侧图标
            updateRightIcon(false);
        }

        FSMailBusinessHelper.showNotice(this);

        FSMailBusiness.clearAppSession(null); //App会话清理

        FSMailContactsHelper.syncContacts(); //邮件联系人同步

        //同步最近联系人、公司同事和CRM联系人
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // These three typed contact syncs run two seconds later through mHandler, after
                // the general contact sync has been started.
                FSMailContactsHelper.syncContactsByType(ContactsType.RECENT);
                FSMailContactsHelper.syncContactsByType(ContactsType.COLLEAGUE);
                FSMailContactsHelper.syncContactsByType(ContactsType.CRM);
            }
        }, 2000);
    }

    /**
     * 更新邮件发送失败数
     */
    private void updateEmailSendFailNum() {
        // The local failed-send list sets the icon at once. A successful server reply then
        // overwrites the count with the server's number.
        mEmailSendFailedCount = FSMailBusinessHelper.loadFailedSendList().size();
        updateRightIcon(true);

        // Failures are ignored, so the local count stays.
        FSMailBusiness.getSendFailNum(new OnEmailSendFailNumCallback() {
            @Override
            public void onSuccess(EmailSendFailNumResult emailSendFailNumResult) {
                if (emailSendFailNumResult == null) {
                    ToastUtils.show(getString(R.string.server_error));
                } else if (emailSendFailNumResult.errorCode == 0) {
                    mEmailSendFailedCount = emailSendFailNumResult.data;
                    updateRightIcon(true);
                }
            }

            @Override
            public void onFailure(WebApiFailureType webApiFailureType, int i, String s, int i1, int i2) {

            }
        });
    }

    /**
     * 获取邮箱信息
     */
    private void getEmailInfo() {
        // Checks the bound mailbox's status; this runs on every creation of the screen.
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.toast_net_invalid_error));
        } else {
            FSMailBusiness.getEmail(new OnEmailGetCallback() {
                @Override
                public void onSuccess(EmailGetResult emailGetResult) {
                    if (emailGetResult == null) {
                        ToastUtils.show(getString(R.string.server_error));
                    } else if (emailGetResult.errorCode == 0) {
                        if (emailGetResult.data != null) {
                            // Statuses 1, 2 and 4 keep and save the account; 2 then asks for the
                            // password and 4 for a verification code. Status 3 clears account and
                            // folders and sends the user to binding. Other statuses do nothing.
                            if (emailGetResult.data.status == 1
                                    || emailGetResult.data.status == 2
                                    || emailGetResult.data.status == 4) {
                                //保存邮箱账号
                                FSMailBusinessHelper.saveAccount(emailGetResult.data);

                                if (emailGetResult.data.status == 2) { //密码错误
                                    DialogFragmentHelper.showUpdatePwdDialog(FSMailActivity.this);
                                } else if (emailGetResult.data.status == 4) { //邮箱未认证
                                    DialogFragmentHelper.showUpdateVerifyCodeDialog(FSMailActivity.this);
                                }
                            } else if (emailGetResult.data.status == 3) {
                                //清空所有邮件账号和邮件文件夹
                                FSMailBusinessHelper.clearAccount();
                                FSMailBusinessHelper.clearFolders();

                                //跳转到邮件绑定页
                                FSMailBindingActivity.startActivity(FSMailActivity.this);

                                //关闭当前页
                                FSMailActivity.this.finish();
                            }
                        }
                    } else if (emailGetResult.errorCode == FSMailBusiness.errorCode10008) { //邮件账号未绑定
                        //清空账号
                        FSMailBusinessHelper.clearAccount();

                        //清空文件夹
                        FSMailBusinessHelper.clearFolders();

                        //跳转到邮件绑定页
                        FSMailBindingActivity.startActivity(FSMailActivity.this);

                        //页面关闭
                        FSMailActivity.this.finish();
                    } else if (emailGetResult.errorCode == FSMailBusiness.errorCode10005 //密码错误
                            || emailGetResult.errorCode == FSMailBusiness.errorCode10011) {
                        DialogFragmentHelper.showUpdatePwdDialog(FSMailActivity.this);
                    } else {
                        ToastUtils.show(emailGetResult.errorMessage);
                    }
                }

                @Override
                public void onFailure(WebApiFailureType webApiFailureType, int i, String s, int i1, int i2) {
                    ToastUtils.show(WebApiFailureType.getToastShowText(webApiFailureType, s));
                }
            });
        }
    }

    /**
     * 刷新邮件文件夹
     *
     * @param folderType 邮件文件夹类型
     * @param folderId   邮件文件id
     */
    public void refreshMailFolder(int folderType, int folderId) {
        // Any sync poll stops before the folder changes, so no later tick syncs while the folder
        // state is being replaced.
        cancelSyncNewEmailTimer();

        // Shows the refresh header; stopRefresh in the list reply, or in cancelSyncNewEmailTimer,
        // ends it.
        mailListView.startRefreshing();

        //星标邮件
        if (folderType == -1000) {
            mCurFolderId = folderType; //保存文件夹ID，用于邮件查询
            setCurFolderType(folderType); //保存当前文件夹，用于菜单选中状态
            mEmailList.clear();//清空旧文件夹的邮件
            mFSMailAdapter.notifyDataSetChanged();
            // Star folder request: CRM filter 1 and the other filters -1, appended to the
            // just-cleared list.
            getEmailListData(mCurFolderId, -1, PAGE_SIZE, 1, -1, -1, -1, true);
        } else if (folderType == -1010) { //未读邮件(虚拟文件夹)
            mCurFolderId = folderType; //保存文件夹ID，用于邮件查询
            setCurFolderType(folderType); //保存当前文件夹，用于菜单选中状态
            mEmailList.clear();//清空旧文件夹的邮件
            mFSMailAdapter.notifyDataSetChanged();
            // Unread folder request: star filter 0 and unread filter 1.
            getEmailListData(mCurFolderId, -1, PAGE_SIZE, -1, 0, -1, 1, true);
        } else {
            //自定义文件夹直接使用传入的文件夹ID
            if (folderType != 100) {
                //根据文件夹类型，获取文件夹ID
                folderId = EmailUtils.getFolderIdByType(FSMailBusinessHelper.loadFolders(), folderType);
                // A type with no cached folder returns early. The poll is already cancelled and
                // startRefreshing already called, but the folder, list and title stay as they
                // were.
                if (folderId == -1) {
                    return;
                }
            }
            // The list is cleared and redrawn before the request, so the old folder's rows
            // disappear while the new page loads.
            mCurFolderId = folderId; //保存文件夹ID，用于邮件查询
            setCurFolderType(folderType); //保存当前文件夹，用于菜单选中状态
            mEmailList.clear();//清空旧文件夹的邮件
            mFSMailAdapter.notifyDataSetChanged();
            getEmailListData(mCurFolderId, -1, PAGE_SIZE, -1, -1, -1, -1, true);
        }

        // Outside the inbox the back button reads the inbox label, since back returns there.
        addLeftAction();

        mUnreadEmailCount = 0; //不沿用上一个文件夹的未读封数
        refreshTitleBar(); //更新标题栏文本
    }

    /**
     * 初始化右侧抽屉和菜单的点击操作
     */
    private void initFragments() {
        mFSMailSideMenuFragment = (FSMailSideMenuFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_fsmail_side_menu);
        // Each side-menu entry maps to a folder type: 1 inbox, -1000 star, -1010 unread, 98 CRM, 4
        // drafts, 3 sent, 2 outbox, 5 deleted, 6 spam.
        mFSMailSideMenuFragment.onInboxClick = new Runnable() {
            @Override
            public void run() {
                refreshMailFolder(1, -1);
            }
        };
        mFSMailSideMenuFragment.onStarEmailClick = new Runnable() {
            @Override
            public void run() {
                refreshMailFolder(-1000, -1);
            }
        };
        mFSMailSideMenuFragment.onUnreadEmailClick = new Runnable() {
            @Override
            public void run() {
                //未读邮件是虚拟文件夹
                refreshMailFolder(-1010, -1);
            }
        };
        mFSMailSideMenuFragment.onCrmClick = new Runnable() {
            @Override
            public void run() {
                refreshMailFolder(98, -1);
            }
        };
        mFSMailSideMenuFragment.onDraftBoxClick = new Runnable() {
            @Override
            public void run() {
                refreshMailFolder(4, -1);
            }
        };
        mFSMailSideMenuFragment.onSentClick = new Runnable() {
            @Override
            public void run() {
                refreshMailFolder(3, -1);
            }
        };
        mFSMailSideMenuFragment.onOutboxClick = new Runnable() {
            @Override
            public void run() {
                refreshMailFolder(2, -1);
            }
        };
        mFSMailSideMenuFragment.onDeletedClick = new Runnable() {
            @Override
            public void run() {
                refreshMailFolder(5, -1);
            }
        };
        mFSMailSideMenuFragment.onSpamBoxClick = new Runnable() {
            @Override
            public void run() {
                refreshMailFolder(6, -1);
            }
        };
        // Custom folders pass type 100 with their own ID. mPageTitle is set first, so the title
        // and the move screen show the folder's name.
        mFSMailSideMenuFragment.folderAction = new IAction() {
            @Override
            public void execute(Object paras) {
                FolderResult folder = (FolderResult) paras;

                //获取文件夹标题
                mPageTitle = folder.name;

                //刷新自定义文件夹
                refreshMailFolder(100, (int) folder.id);
            }
        };
    }

    /**
     * 获取选中的邮件
     *
     * @return 选中的邮件
     */
    private List<EmailModel> getSelectedEmail() {
        // Returns references into mEmailList, so changing their fields changes the displayed rows.
        // An empty result means nothing is selected.
        List<EmailModel> emailModels = new ArrayList<>();

        if (mEmailList != null) {
            for (int i = 0; i < mEmailList.size(); i++) {
                EmailModel emailModel = mEmailList.get(i);

                if (emailModel.is_selected) {
                    emailModels.add(emailModel);
                }
            }
        }

        return emailModels;
    }

    /**
     * 移动邮件
     *
     * @param emailModels 要移动的邮件
     */
    private void moveEmail(List<EmailModel> emailModels) {
        // The selection is kept so onActivityResult can remove these emails after the move
        // finishes; a cancelled earlier move leaves nothing behind.
        mSelectedEmailsForMoving.clear();
        mSelectedEmailsForMoving.addAll(emailModels);

        // Only the server id of each email goes to the move screen.
        long emailIds[] = new long[emailModels.size()];

        for (int i = 0; i < emailModels.size(); i++) {
            emailIds[i] = emailModels.get(i).id;
        }

        //邮件文件夹名
        String folderName = EmailUtils.getFolderName(this, mCurFolderType);

        //自定义文件夹采用页面传参数，其他标准文件夹通过文件夹类型匹配
        FSMailMoveEmailActivity.startActivityForResult(this, emailIds,
                mCurFolderType == 100 && !TextUtils.isEmpty(mPageTitle) ? mPageTitle : folderName);

        // Leaves edit mode at once, which clears the is_selected flags. The references already
        // captured in mSelectedEmailsForMoving are not affected.
        showDefaultLayout();
    }

    /**
     * 初始化底部栏
     */
    private void initUCFSMailBottomBar() {
        uc_fsmail_bottom_bar = (UCFSMailBottomBar) findViewById(R.id.uc_fsmail_bottom_bar);

        // Gives the bar a reference back to this screen.
        uc_fsmail_bottom_bar.setFSMailActivity(this);

        uc_fsmail_bottom_bar.setOnEditListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditLayout();
            }
        });

        // Mark-all-read is sent without a folder argument. On success every loaded row is marked
        // read, the unread count is zeroed and edit mode ends, which redraws the title.
        uc_fsmail_bottom_bar.setOnMarkAllReadListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtils.isNetworkAvailable()) {
                    ToastUtils.show(getString(R.string.toast_net_invalid_error));
                } else {
                    FSMailBusiness.markAllRead(new OnEmailAllReadCallback() {
                        @Override
                        public void onSuccess(EmailAllReadResult result) {
                            if (result == null) {
                                ToastUtils.show(getString(R.string.server_error));
                            } else if (result.errorCode != 0) {
                                ToastUtils.show(result.errorMessage);
                            } else {
                                for (int i = 0; i < mEmailList.size(); i++) {
                                    mEmailList.get(i).is_read = true; //设为已读
                                }

                                mFSMailAdapter.notifyDataSetChanged();

                                //清空未读数
                                mUnreadEmailCount = 0;

                                showDefaultLayout();
                            }
                        }

                        @Override
                        public void onFailure(WebApiFailureType webApiFailureType, int i, String s, int i1, int i2) {
                            ToastUtils.show(WebApiFailureType.getToastShowText(webApiFailureType, s));
                        }
                    });
                }
            }
        });

        uc_fsmail_bottom_bar.setOnMarkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<EmailModel> emailModels = getSelectedEmail();

                // With nothing selected the tap is ignored.
                if (emailModels.size() == 0) {

                } else {
                    // A flag of 0 offers the undo action, and readFlag is 0 only when every
                    // selected email is read. For example, 3 selected with 2 read gives 1, so the
                    // menu offers mark-read. The flagType -1 leaves delete out of the menu.
                    int readFlag = getReadEmailCount() == emailModels.size() ? 0 : 1;
                    int starFlag = getStarEmailCount() == emailModels.size() ? 0 : 1;

                    showFSMailContextMenuDialogFragment(emailModels, readFlag, starFlag, -1);
                }
            }
        });

        uc_fsmail_bottom_bar.setOnMoveEmailsListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<EmailModel> emailModels = getSelectedEmail();

                moveEmail(emailModels);
            }
        });

        uc_fsmail_bottom_bar.setOnDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<EmailModel> emailModels = getSelectedEmail();

                if (emailModels.size() == 0) {

                } else {
                    // deleteEmail keeps its own reference to this selection list, so leaving edit
                    // mode right after does not change what is deleted.
                    deleteEmail(emailModels); //删除邮件
                    showDefaultLayout(); //显示默认布局
                }
            }
        });
    }

    /**
     * 获取文件夹和邮件列表
     *
     **/
    private void getFolderListAndEmailListData() {
        // Used when an inbox ID is already cached. The folder list is fetched and saved again, the
        // inbox ID is re-resolved from the fresh data, and the inbox's first page is loaded.
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.toast_net_invalid_error));
        } else {
            FSMailBusiness.getFolderList(new OnFolderListCallback() {
                @Override
                public void onSuccess(FolderListResult folderListResult) {
                    if (folderListResult == null) {
                        ToastUtils.show(getString(R.string.server_error));
                    } else if (folderListResult.errorCode == 0) {
                        if (folderListResult.data != null && folderListResult.data.size() != 0) {

                            //保存文件夹列表
                            FSMailBusinessHelper.saveFolders(folderListResult.data);

                            //获取收件箱的文件夹ID
                            mCurFolderId = EmailUtils.getFolderIdByType(folderListResult.data, 1);

                            refreshTitleBar();

                            getEmailListData(mCurFolderId, -1, PAGE_SIZE, -1, -1, -1, -1, true);
                        }
                    } else if (folderListResult.errorCode == FSMailBusiness.errorCode10008) { //邮件账号未绑定
                        //清空账号
                        FSMailBusinessHelper.clearAccount();

                        //清空文件夹
                        FSMailBusinessHelper.clearFolders();

                        //跳转到邮件绑定页
                        FSMailBindingActivity.startActivity(FSMailActivity.this);

                        //页面关闭
                        FSMailActivity.this.finish();
                    } else if (folderListResult.errorCode == FSMailBusiness.errorCode10005 //密码错误
                            || folderListResult.errorCode == FSMailBusiness.errorCode10011) {
                        DialogFragmentHelper.showUpdatePwdDialog(FSMailActivity.this);
                    } else {
                        ToastUtils.show(folderListResult.errorMessage);
                    }
                }

                @Override
                public void onFailure(WebApiFailureType webApiFailureType, int i, String s, int i1, int i2) {
                    ToastUtils.show(WebApiFailureType.getToastShowText(webApiFailureType, s));
                }
            });
        }
    }

    /**
     * 获取邮件文件夹
     */
    private void getEmailFolderList() {
        // Picks the first-load path. A positive cached inbox ID means folders are known, so
        // folders and the inbox page are fetched directly. Otherwise folders are fetched first
        // and, once saved, the first-load poll starts.
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.toast_net_invalid_error));
        } else {
            mailListView.startRefreshing();

            mCurFolderId = EmailUtils.getFolderIdByType(FSMailBusinessHelper.loadFolders(), 1);

            //本地已有收件箱，直接获取邮件列表
            if (mCurFolderId > 0) {
                getFolderListAndEmailListData();
            } else {
                FSMailBusiness.getFolderList(new OnFolderListCallback() {
                    @Override
                    public void onSuccess(FolderListResult folderListResult) {
                        if (folderListResult == null) {
                            ToastUtils.show(getString(R.string.server_error));
                        } else if (folderListResult.errorCode == 0) {
                            if (folderListResult.data != null && folderListResult.data.size() != 0) {

                                //保存文件夹列表
                                FSMailBusinessHelper.saveFolders(folderListResult.data);

                                //获取收件箱的文件夹ID
                                mCurFolderId = EmailUtils.getFolderIdByType(folderListResult.data, 1);

                                refreshTitleBar();

                                // Starts the two-second first-load poll instead of a single
                                // getEmailListData call.
                                setFirstLoadNewEmailTimer();
                            }
                        } else if (folderListResult.errorCode == FSMailBusiness.errorCode10008) { //邮件账号未绑定
                            //清空账号
                            FSMailBusinessHelper.clearAccount();

                            //清空文件夹
                            FSMailBusinessHelper.clearFolders();

                            //跳转到邮件绑定页
                            FSMailBindingActivity.startActivity(FSMailActivity.this);

                            //页面关闭
                            FSMailActivity.this.finish();
                        } else if (folderListResult.errorCode == FSMailBusiness.errorCode10005 //密码错误
                                || folderListResult.errorCode == FSMailBusiness.errorCode10011) {
                            DialogFragmentHelper.showUpdatePwdDialog(FSMailActivity.this);
                        } else {
                            ToastUtils.show(folderListResult.errorMessage);
                        }
                    }

                    @Override
                    public void onFailure(WebApiFailureType webApiFailureType, int i, String s, int i1, int i2) {
                        ToastUtils.show(WebApiFailureType.getToastShowText(webApiFailureType, s));
                    }
                });
            }
        }
    }

    /**
     * 获取最新邮件列表
     */
    private void getNewEmailListData() {
        // One tick of the first-load poll: it fetches the newest page of the current folder and
        // replaces the whole list with it.
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.toast_net_invalid_error));
        } else {
            // Always the newest page (anchor -1) of mCurFolderId, with every filter off.
            FSMailBusiness.getMessageList(mCurFolderId, -1, PAGE_SIZE, -1, -1, -1, -1, new OnEmailListCallback() {
                @Override
                public void onSuccess(EmailListResult emailListResult) {
                    mailListView.stopRefresh();

                    if (emailListResult == null) {
                        // A null reply, an error code, a null data field or a transport failure
                        // ends the poll and hides the loading dialog.
                        cancelFirstLoadNewEmailTimer();
                        ToastUtils.show(getString(R.string.server_error));
                    } else if (emailListResult.errorCode == 0) {
                        if (emailListResult.data == null) {
                            cancelFirstLoadNewEmailTimer();
                        } else {
                            List<EmailModel> emailModels = EmailUtils.toEmailModels(emailListResult.data);

                            // An empty reply ends the poll. The empty-state panel appears only if
                            // no earlier tick loaded anything.
                            if (emailModels.size() == 0) {
                                cancelFirstLoadNewEmailTimer();

                                if (mEmailList.size() == 0) {
                                    showNoEmailTips();
                                }
                            } else {
                                // Each tick replaces the list instead of merging, so the rows show
                                // only the latest reply.
                                mEmailList.clear(); //清空当前文件夹的邮件列表
                                mEmailList.addAll(emailModels);

                                //邮件列表获取完成
                                if (mEmailList.size() == FIRST_LOAD_PAGE_SIZE) {
                                    // A reply of 1 to 19 emails keeps the poll going; a reply of
                                    // exactly 20 stops it.
                                    cancelFirstLoadNewEmailTimer();
                                }

                                // Redraws, then fetches the folders again so the title's unread
                                // number follows.
                                mFSMailAdapter.notifyDataSetChanged();

                                //更新文件夹列表
                                refreshEmailFolderList();
                            }
                        }
                    } else if (emailListResult.errorCode == FSMailBusiness.errorCode10008) { //邮件账号未绑定
                        //清空账号
                        FSMailBusinessHelper.clearAccount();

                        //清空文件夹
                        FSMailBusinessHelper.clearFolders();

                        //取消获取新邮件
                        cancelFirstLoadNewEmailTimer();

                        //跳转到邮件绑定页
                        FSMailBindingActivity.startActivity(FSMailActivity.this);

                        //页面关闭
                        FSMailActivity.this.finish();
                    } else if (emailListResult.errorCode == FSMailBusiness.errorCode10005 //密码错误
                            || emailListResult.errorCode == FSMailBusiness.errorCode10011) {
                        //取消获取新邮件
                        cancelFirstLoadNewEmailTimer();

                        DialogFragmentHelper.showUpdatePwdDialog(FSMailActivity.this);
                    } else {
                        //取消获取新邮件
                        cancelFirstLoadNewEmailTimer();

                        ToastUtils.show(emailListResult.errorMessage);
                    }
                }

                @Override
                public void onFailure(WebApiFailureType webApiFailureType, int i, String s, int i1, int i2) {
                    //取消获取新邮件
                    cancelFirstLoadNewEmailTimer();

                    ToastUtils.show(WebApiFailureType.getToastShowText(webApiFailureType, s));
                }
            });
        }
    }

    /**
     * 获取邮件列表
     *
     * @param folderId   邮件文件夹ID
     * @param orderId    邮件序号ID(负数表示最新邮件，正数表示按此orderId查询)
     * @param pageSize   分页大小
     * @param isCrm      是否是CRM邮件，-1表示无条件
     * @param isStar     是否是星标邮件，-1表示无条件
     * @param hasAttach  是否含有附件，-1表示无条件
     * @param isUnread   是否未读邮件，-1表示无条件
     * @param isLoadMore 是否是加载下一页
     */
    private void getEmailListData(long folderId, long orderId,
                                  int pageSize, int isCrm,
                                  int isStar, int hasAttach, int isUnread, final boolean isLoadMore) {
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.toast_net_invalid_error));
        } else {
            // Load-more is turned back on with each request. setFooterNoMore turns it off again
            // when the reply shows no further pages.
            mailListView.setPullLoadEnable(true);
            mailListView.resetLoadMoreState();
            FSMailBusiness.getMessageList(folderId, orderId, pageSize, isCrm, isStar, hasAttach, isUnread, new OnEmailListCallback() {
                @Override
                public void onSuccess(EmailListResult emailListResult) {
                    // Ends the pull-refresh header for every reply, error or not.
                    mailListView.stopRefresh();

                    if (emailListResult == null) {
                        cancelSyncNewEmailTimer();
                        ToastUtils.show(getString(R.string.server_error));
                    } else if (emailListResult.errorCode == 0) {
                        if (emailListResult.data == null) {
                            cancelSyncNewEmailTimer();
                        } else {
                            List<EmailModel> failedEmails = new ArrayList<>();

                            //文件夹为待发送邮件的文件夹
                            if (mCurFolderType == 2) {
                                // In the outbox the locally saved failed sends are merged with the
                                // server's list.
                                failedEmails = FSMailBusinessHelper.loadFailedEmails();
                            }

                            // Nothing came from either source. With an empty list the empty panel
                            // shows and the sync poll starts looking for new mail; with rows
                            // already loaded, the list is only marked as having no more pages.
                            if (emailListResult.data.size() == 0 && failedEmails.size() == 0) {
                                cancelSyncNewEmailTimer();

                                //没有任何数据的情况，再次获取邮件列表
                                if (mEmailList.size() == 0) {
                                    showNoEmailTips();

                                    if (mEmailList.size() == 0) {
                                        setSyncNewEmailTimer();
                                    }
                                } else {
                                    setFooterNoMore();
                                }
                            } else {
                                cancelSyncNewEmailTimer();

                                hideNoEmailTips();

                                List<EmailModel> emailModels = EmailUtils.toEmailModels(emailListResult.data);

                                if (mCurFolderType == 2 && failedEmails.size() > 0) {
                                    for (int i = 0; i < failedEmails.size(); i++) {
                                        EmailModel failedEmail = failedEmails.get(i);

                                        if (!TextUtils.isEmpty(failedEmail.body)) {
                                            String body = failedEmail.body.trim();
                                            // The summary is the trimmed body cut to at most 10
                                            // characters: "  Hello world, again " becomes "Hello
                                            // worl".
                                            int maxLength = body.length() > 10 ? 10 : body.length();
                                            body = body.substring(0, maxLength);
                                            failedEmail.summary = body;
                                        }

                                        //邮件列表中的待发送邮件中，不含此失败待发送邮件，则添加到此邮件列表中
                                        if (EmailUtils.findFailedEmailById(mEmailList, failedEmail.failedId) == null) {
                                            mEmailList.add(failedEmail);
                                        }
                                    }
                                }

                                // Emails whose id is already shown update that row's read, star
                                // and replied flags and are dropped from the page; i-- keeps the
                                // index on the element that shifted into slot i. For a page [A, B,
                                // C] with B shown, B's flags are copied, B is removed, and C is
                                // checked next at the same index.
                                if (emailModels.size() > 0) {
                                    //列表中已存在相同邮件时，更新原邮件状态并从新邮件中移除
                                    for (int i = 0; i < emailModels.size(); i++) {
                                        EmailModel emailModelNew = emailModels.get(i);
                                        EmailModel emailModelOld = EmailUtils.findEmailById(mEmailList, emailModelNew.id);

                                        if (emailModelOld != null) {
                                            //更新原有邮件的邮件状态（已读标志、邮件星标、邮件已回复标志）
                                            emailModelOld.is_read = emailModelNew.is_read;
                                            emailModelOld.is_star = emailModelNew.is_star;
                                            emailModelOld.is_replied = emailModelNew.is_replied;
                                            emailModels.remove(i);
                                            i--;
                                        }
                                    }

                                    //添加到文件夹的邮件列表中
                                    if (isLoadMore) {
                                        // Each call in this class passes true, so pages are
                                        // appended; false would put them at the top.
                                        mEmailList.addAll(emailModels);
                                    } else {
                                        mEmailList.addAll(0, emailModels);
                                    }

                                    //非收件箱，已获取邮件数量小于分页大小，标记为没有更多数据
                                    if (mCurFolderType != 1) {
                                        // For example, a sent folder whose list holds 8 emails
                                        // after this page is below 20, so no more pages are
                                        // offered; the inbox keeps load-more on. The check uses
                                        // the whole list length, failed sends included.
                                        if (mEmailList.size() < pageSize) {
                                            setFooterNoMore();
                                        }
                                    }

                                    mFSMailAdapter.notifyDataSetChanged();
                                } else {
                                    // A page made only of already shown emails is also treated as
                                    // the last page.
                                    setFooterNoMore();
                                }

                                // The unread count comes from the cached folders, which only
                                // refreshEmailFolderList updates.
                                refreshTitleBar(); // 刷新标题栏，更新未读数
                            }
                        }
                    } else if (emailListResult.errorCode == FSMailBusiness.errorCode10008) { //邮件账号未绑定
                        //清空账号
                        FSMailBusinessHelper.clearAccount();

                        //清空文件夹
                        FSMailBusinessHelper.clearFolders();

                        //取消轮询
                        cancelSyncNewEmailTimer();

                        //跳转到邮件绑定页
                        FSMailBindingActivity.startActivity(FSMailActivity.this);

                        //页面关闭
                        FSMailActivity.this.finish();
                    } else if (emailListResult.errorCode == FSMailBusiness.errorCode10005 //密码错误
                            || emailListResult.errorCode == FSMailBusiness.errorCode10011) {
                        //取消轮询
                        cancelSyncNewEmailTimer();

                        DialogFragmentHelper.showUpdatePwdDialog(FSMailActivity.this);
                    } else {
                        //取消轮询
                        cancelSyncNewEmailTimer();

                        ToastUtils.show(emailListResult.errorMessage);
                    }
                }

                @Override
                public void onFailure(WebApiFailureType webApiFailureType, int i, String s, int i1, int i2) {
                    //取消轮询
                    cancelSyncNewEmailTimer();

                    //待发送邮件
                    if (mCurFolderType == 2) {
                        // On a failure the outbox still shows the locally saved failed sends,
                        // added at the end of the list.
                        List<EmailModel> emails = FSMailBusinessHelper.loadFailedEmails();

                        mEmailList.addAll(emails);

                        mFSMailAdapter.notifyDataSetChanged();
                    }

                    ToastUtils.show(WebApiFailureType.getToastShowText(webApiFailureType, s));
                }
            });
        }
    }

    /**
     * 同步邮件列表
     *
     * @param folderId 文件夹ID
     * @param orderId  邮件序号ID(-1表示获取最新邮件，正数表示按此orderId查询)
     * @param pageSize 分页大小
     * @param isCrm    是否是CRM邮件，-1表示无条件
     * @param isStar   是否是星标邮件，-1表示无条件
     * @param isUnread 是否未读邮件，-1表示无条件
     * @param flag     标志位
     */
    private void syncEmailListNew(long folderId, long orderId, int pageSize, int isCrm,
                                  int isStar, int isUnread, final boolean flag) {
        // One sync tick: asks the server to sync the current folder from the given anchor. Status
        // 1 leaves the poll running so the next tick asks again. Statuses 2 and 3, a null result
        // or data, and every error stop it.
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.toast_net_invalid_error));
        } else {
            // runOnUiThread runs the block at once when already on the UI thread, as it is when
            // called from the poll's posted task.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mailListView.startRefreshing();
                    mailListView.resetLoadMoreState();
                }
            });

            FSMailBusiness.syncMessageList(folderId, orderId, pageSize, isCrm,
                    isStar, isUnread, new OnSyncEmailListNewCallback() {
                        @Override
                        public void onSuccess(SyncEmailListNewResult result) {
                            // stopLoadMore runs for every reply. The refresh header started above
                            // is ended by the stopRefresh in cancelSyncNewEmailTimer, on the paths
                            // that cancel the poll.
                            mailListView.stopLoadMore();

                            if (result == null) {
                                cancelSyncNewEmailTimer();
                                ToastUtils.show(getString(R.string.server_error));
                            } else if (result.errorCode == 0) {
                                if (result.data == null) {
                                    cancelSyncNewEmailTimer();
                                } else if (result.data.status == 1) {
                                    //等待同步
                                } else if (result.data.status == 2) {
                                    cancelSyncNewEmailTimer();
                                } else if (result.data.status == 3) {
                                    cancelSyncNewEmailTimer();

                                    // The empty panel is hidden once the list size plus the
                                    // reply's count is above 0; an empty list with a count of 3
                                    // reveals the list.
                                    if (mEmailList.size() + result.data.count > 0) {
                                        hideNoEmailTips(); //显示邮件列表
                                    }

                                    List<EmailModel> emailModels = EmailUtils.toEmailModels(result.data.list);

                                    //列表中已存在相同邮件时，更新原邮件状态并从新邮件中移除
                                    for (int i = 0; i < emailModels.size(); i++) {
                                        // Same merge as in getEmailListData: known ids update the
                                        // shown row's flags and leave the new batch.
                                        EmailModel emailModelNew = emailModels.get(i);
                                        EmailModel emailModelOld = EmailUtils.findEmailById(mEmailList, emailModelNew.id);

                                        if (emailModelOld != null) {
                                            //更新原有邮件的邮件状态（已读标志、邮件星标、邮件已回复标志）
                                            emailModelOld.is_read = emailModelNew.is_read;
                                            emailModelOld.is_star = emailModelNew.is_star;
                                            emailModelOld.is_replied = emailModelNew.is_replied;

                                            emailModels.remove(i);
                                            i--;
                                        }
                                    }

                                    //添加到邮件列表的首部
                                    //CRM邮件页有新邮件时，先清空邮件列表
                                    if (mCurFolderType == 98
                                            && emailModels.size() > 0) {
                                        // In the CRM folder any new email replaces the whole list
                                        // with only the new ones.
                                        mEmailList.clear();
                                    }

                                    // Elsewhere new emails go on top of the existing rows.
                                    mEmailList.addAll(0, emailModels);

                                    mFSMailAdapter.notifyDataSetChanged();

                                    // New mail can change unread counts, so folders are fetched
                                    // again before the title updates.
                                    refreshEmailFolderList(); // 重新获取文件夹，更新标题栏的未读数
                                }
                            } else if (result.errorCode == FSMailBusiness.errorCode10008) { //邮件账号未绑定
                                //清空账号
                                FSMailBusinessHelper.clearAccount();

                                //清空文件夹
                                FSMailBusinessHelper.clearFolders();

                                //取消轮询
                                cancelSyncNewEmailTimer();

                                //跳转到邮件绑定页
                                FSMailBindingActivity.startActivity(FSMailActivity.this);

                                //页面关闭
                                FSMailActivity.this.finish();
                            } else if (result.errorCode == FSMailBusiness.errorCode10005) { //密码错误
                                //取消轮询
                                cancelSyncNewEmailTimer();
                                DialogFragmentHelper.showUpdatePwdDialog(FSMailActivity.this);
                            } else if (result.errorCode == FSMailBusiness.errorCode10011) {
                                //取消轮询
                                cancelSyncNewEmailTimer();
                                // In the sync reply 10011 asks for a verification code, while the
                                // list loads handle it with the password dialog.
                                DialogFragmentHelper.showUpdateVerifyCodeDialog(FSMailActivity.this);
                            } else {
                                //取消轮询
                                cancelSyncNewEmailTimer();
                                ToastUtils.show(result.errorMessage);
                            }
                        }

                        @Override
                        public void onFailure(WebApiFailureType webApiFailureType, int i, String s, int i1, int i2) {
                            //取消轮询
                            cancelSyncNewEmailTimer();

                            ToastUtils.show(WebApiFailureType.getToastShowText(webApiFailureType, s));
                        }
                    });
        }
    }

    private void initAdapter() {
        // The adapter is built over mEmailList itself.
        mFSMailAdapter = new FSMailAdapter(this, mEmailList);

        // When the adapter runs this callback, it refreshes the title count and the bottom-bar
        // highlight from the current selection.
        mFSMailAdapter.dataChangedCallback = new Runnable() {
            @Override
            public void run() {
                updateMiddleText(); //更新标题栏文本

                int selectedEmailCount = getSelectedEmail().size();

                //底部栏高亮显示
                uc_fsmail_bottom_bar.setHighlight(selectedEmailCount != 0);

                //星标邮件文件夹中，选中邮件都需彻底删除时，删除按钮文本切换为彻底删除
                if (getCurFolderType() == -1000) {
                    if (selectedEmailCount == 0) {
                        uc_fsmail_bottom_bar.setDeleteBtnText(getString(R.string.delete));
                    } else {
                        // In the star folder, delete reads as permanent only when every selected
                        // email is flagged 5 or 6. With two selected, flagged 5 and 1, the count
                        // is 1, not 2, so the plain label stays.
                        if (getNeedDeletePermanentEmailCount() == selectedEmailCount) {
                            uc_fsmail_bottom_bar.setDeleteBtnText(getString(R.string.delete_permanent));
                        } else {
                            uc_fsmail_bottom_bar.setDeleteBtnText(getString(R.string.delete));
                        }
                    }
                }
            }
        };

        mailListView.setAdapter(mFSMailAdapter);
    }

    /**
     * 获取需要彻底删除的邮件数
     *
     * @return 返回邮件数
     */
    private int getNeedDeletePermanentEmailCount() {
        // Counts selected rows flagged 5 or 6, which the star-folder delete button treats as
        // needing permanent deletion.
        int selectedEmailCountForDeletePermanent = 0;

        for (int i = 0; i < mEmailList.size(); i++) {
            EmailModel emailModel = mEmailList.get(i);
            //已删除或垃圾邮件
            if (emailModel.is_selected && (emailModel.flagType == 5 ||
                    emailModel.flagType == 6)) {
                selectedEmailCountForDeletePermanent++;

            }
        }

        return selectedEmailCountForDeletePermanent;
    }

    /**
     * 获取选中星标邮件的数量
     *
     * @return 返回星标邮件的数量
     */
    private int getStarEmailCount() {
        // The mark button compares this with the selection size: equal means every selected email
        // is starred, so the menu offers unstar.
        int starEmailCount = 0;

        for (int i = 0; i < mEmailList.size(); i++) {
            EmailModel emailModel = mEmailList.get(i);

            if (emailModel.is_selected && emailModel.is_star) {
                starEmailCount++;
            }
        }

        return starEmailCount;
    }

    /**
     * 获取选中已读邮件的数量
     *
     * @return 返回邮件的数量
     */
    private int getReadEmailCount() {
        // Equal to the selection size means every selected email is read, so the menu offers
        // mark-unread.
        int readEmailCount = 0;

        for (int i = 0; i < mEmailList.size(); i++) {
            EmailModel emailModel = mEmailList.get(i);

            if (emailModel.is_selected && emailModel.is_read) {
                readEmailCount++;
            }
        }

        return readEmailCount;
    }

    private void initListView() {
        mailListView = (XListView) findViewById(R.id.xlvListView);

        mailListView.setPullRefreshEnable(true);
        mailListView.setPullLoadEnable(true);
        mailListView.setXListViewListener(this);
        mailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of mEmailList indexes, so position 1 is the first
                // email. Positions past the list are ignored.
                if (mEmailList == null || mEmailList.size() == 0 || position - 1 >= mEmailList.size()) {
                    return;
                }

                EmailModel emailModel = mEmailList.get(position - 1);

                // In edit mode a tap only toggles the selection. The adapter refresh then lets
                // dataChangedCallback update the count and the bottom bar.
                if (mFSMailAdapter.isEditMode()) {
                    emailModel.is_selected = !emailModel.is_selected;

                    mFSMailAdapter.notifyDataSetChanged();
                } else {
                    //草稿箱邮件
                    if (mCurFolderType == 4) {
                        // Drafts open in the writer as TYPE_DRAFT. Outbox rows open as TYPE_RESEND
                        // only when sendStatus is 4 or -1; other statuses do nothing.
                        FSMailWriteEmailActivity.startActivity(FSMailActivity.this, getString(R.string.write_email),
                                FSMailWriteEmailActivity.TYPE_DRAFT, emailModel, null);
                    } else if (mCurFolderType == 2) { //发送失败邮件箱
                        //待发送和发送失败的邮件，才可以重新编写邮件
                        if (emailModel.sendStatus == 4L ||
                                emailModel.sendStatus == -1L) {

                            FSMailWriteEmailActivity.startActivity(FSMailActivity.this, getString(R.string.write_email),
                                    FSMailWriteEmailActivity.TYPE_RESEND, emailModel, null);
                        }
                    } else {
                        //获取文件夹的未读邮件数
                        int tmpUnreadEmailCount = mUnreadEmailCount;

                        //临时将未读封数置为0，用于生成阅读页标题
                        mUnreadEmailCount = 0;

                        //更新邮件阅读页的标题栏中间文本
                        mTitleBarMiddleText = getTitleBarMiddleText();

                        //重置文件夹中的未读封数
                        mUnreadEmailCount = tmpUnreadEmailCount;

                        //邮件点击时，更新文件的未读邮件数
                        if (!emailModel.is_read && mUnreadEmailCount > 0) {
                            // The reading title is built while the unread count is zeroed, then
                            // the count is restored. With 5 unread, the title drops the (5)
                            // suffix, and opening an unread email lowers the count to 4.
                            mUnreadEmailCount--;
                        }

                        //设置文件夹中的邮件列表
                        FSMailReadEmailActivity.setEmailList(mEmailList);

                        //启动邮件阅读界面
                        FSMailReadEmailActivity.start(FSMailActivity.this, mTitleBarMiddleText, position - 1);
                    }
                }
            }
        });
        mailListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                //编辑模式下，不响应长按操作
                if (!mFSMailAdapter.isEditMode()
                        && position - 1 < mEmailList.size()) {
                    // Long press opens the menu for this one email with its flagType, so delete is
                    // offered.
                    EmailModel emailModel = mEmailList.get(position - 1);

                    List<EmailModel> emailModelList = new ArrayList<>();
                    emailModelList.add(emailModel);

                    // The flags pick the opposite action: a read email gets mark-unread (0), an
                    // unread one mark-read (1).
                    int readFlag = emailModel.is_read ? 0 : 1;
                    int starFlag = emailModel.is_star ? 0 : 1;

                    showFSMailContextMenuDialogFragment(emailModelList, readFlag, starFlag, emailModel.flagType);
                }

                // Returns true in every case, edit mode included, so the press is consumed and no
                // click follows.
                return true;
            }
        });
    }

    /**
     * Rebuilds the back action. The inbox shows mBackText; any other folder shows the inbox label,
     * since goBack returns there.
     */
    private void addLeftAction() {
        mCommonTitleView.removeAllLeftActions();

        String text = mBackText;

        if (mCurFolderType != 1) {
            text = getString(R.string.inbox);
        }

        mCommonTitleView.addBackAction(text,
                R.mipmap.btn_title_back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                });
    }

    /**
     * 更新标题栏右侧图标
     *
     * @param isShowDrawer 是否显示抽屉图标
     */
    private void updateRightIcon(boolean isShowDrawer) {
        // With isShowDrawer true, 2 failed sends give icon_drawer_error and 0 gives icon_drawer.
        // With isShowDrawer false the result is icon_drawer2 whatever the count.
        int resId = mEmailSendFailedCount <= 0 ? R.mipmap.icon_drawer : R.mipmap.icon_drawer_error;

        if (!isShowDrawer) {
            resId = R.mipmap.icon_drawer2;
        }

        //编辑模式下没有右侧图标，退出编辑模式时会重新添加
        if (mCommonTitleView.getRightIcon() != null) {
            mCommonTitleView.getRightIcon().setImageResource(resId);
        }
    }

    /**
     * Adds the drawer button with the plain icon, then updateRightIcon swaps in the variant for
     * the failed-send count.
     */
    private void addRightAction() {
        mCommonTitleView.removeAllRightActions();
        mCommonTitleView.addRightImageAction(R.mipmap.icon_drawer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });

        updateRightIcon(true);
    }

    /**
     * Edit-mode title bar: select-all on the left and cancel on the right. Both replace the normal
     * actions until showDefaultLayout restores them.
     */
    private void updateTitleBarForSelection() {
        mCommonTitleView.removeAllLeftActions();

        tvSelectAll = (TextView) mCommonTitleView.addLeftTextAction(getString(R.string.select_all), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies mSelectAll to every row, then flips it and the label. The first tap
                // selects all and shows the clear-all label; the second clears all.
                for (int i = 0; i < mEmailList.size(); i++) {
                    mEmailList.get(i).is_selected = mSelectAll;
                }

                mFSMailAdapter.notifyDataSetChanged();

                mSelectAll = !mSelectAll;

                tvSelectAll.setText(mSelectAll ? "全选" : "取消全选");
            }
        });

        mCommonTitleView.removeAllRightActions();

        mCommonTitleView.addRightTextAction(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDefaultLayout();
            }
        });
    }

    /**
     * Label of the select-all action, kept so its text can flip on each tap.
     */
    TextView tvSelectAll = null;

    /**
     * Builds the base title bar, then adds this screen's back and drawer actions and the folder
     * title.
     */
    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        addLeftAction();
        addRightAction();

        updateMiddleText();
    }

    /**
     * 更新邮件阅读状态
     *
     * @param emailModelList 要修改阅读状态的邮件
     * @param isRead         是否已读，1表示已读，0表示未读
     */
    private void updateEmailReadFlag(final List<EmailModel> emailModelList, final int isRead) {
        // The network is checked before the empty-selection guard, so offline even an empty
        // selection shows a toast.
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.toast_net_invalid_error));
        } else {
            //邮件未选中，直接返回
            if (emailModelList == null || emailModelList.size() == 0) {
                return;
            }

            List<Long> emailIds = new ArrayList<>();

            for (EmailModel emailModel : emailModelList) {
                emailIds.add(emailModel.id);
            }

            // Each flag change is one UE session. It ends on success or on a failure whose code is
            // 0 or below; otherwise it is reported as an error.
            final UeEventSession ueEventSession = FSMailUEStateHelper.startSession("FM_OptMail_App");

            FSMailBusiness.updateMessageFlags(emailIds, isRead, new OnEmailUpdateFlagsCallback() {
                @Override
                public void onSuccess(EmailUpdateFlagsResult result) {
                    if (result == null) {
                        FSMailUEStateHelper.reportErrorType(ueEventSession,
                                ErrTypeEnum.Biz_Error,
                                "server_error",
                                "EmailUpdateFlagsResult=null");
                        ToastUtils.show(getString(R.string.server_error));
                    } else if (result.errorCode == 0) {
                        FSMailUEStateHelper.endSession(ueEventSession);

                        // isRead 0 marks unread, any other value marks read. The models are the
                        // rows themselves, so the redraw shows the change.
                        for (int i = 0; i < emailModelList.size(); i++) {
                            emailModelList.get(i).is_read = isRead == 0 ? false : true;
                        }

                        mFSMailAdapter.notifyDataSetChanged();

                        //设置未读封数
                        updateMiddleText();

                        //重新获取邮件文件夹，修改文件夹的未读数
                        refreshEmailFolderList();

                        showDefaultLayout();
                    } else if (result.errorCode == FSMailBusiness.errorCode10005 //账号或密码错误
                            || result.errorCode == FSMailBusiness.errorCode10011) {
                        FSMailUEStateHelper.reportErrorType(ueEventSession,
                                ErrTypeEnum.Biz_Error,
                                "account_or_pwd_error",
                                "帐号或密码错误");
                        DialogFragmentHelper.showUpdatePwdDialog(FSMailActivity.this);
                    } else if (result.errorCode == FSMailBusiness.errorCode10008) { //邮件账号未绑定
                        FSMailUEStateHelper.reportErrorType(ueEventSession,
                                ErrTypeEnum.Biz_Error,
                                "account_not_binding_error",
                                "帐号未绑定");

                        //清空账号
                        FSMailBusinessHelper.clearAccount();

                        //清空文件夹
                        FSMailBusinessHelper.clearFolders();

                        //取消轮询
                        cancelSyncNewEmailTimer();

                        //跳转到邮件绑定页
                        FSMailBindingActivity.startActivity(FSMailActivity.this);

                        //页面关闭
                        FSMailActivity.this.finish();
                    } else {
                        String errorName = isRead == 0 ? "email_mark_unread_error" :
                                "email_mark_read_error";
                        FSMailUEStateHelper.reportErrorType(ueEventSession,
                                ErrTypeEnum.Biz_Error,
                                errorName,
                                result.errorMessage);
                        ToastUtils.show(result.errorMessage);
                    }
                }

                @Override
                public void onFailure(WebApiFailureType webApiFailureType, int i, String s, int i1, int i2) {
                    // A failure with i at 0 or below ends the session normally; a positive i is
                    // reported as the session's error code.
                    if (i <= 0) {
                        FSMailUEStateHelper.endSession(ueEventSession);
                    } else {
                        FSMailUEStateHelper.reportErrorCode(ueEventSession, i, webApiFailureType.getExceptionText());
                    }

                    ToastUtils.show(WebApiFailureType.getToastShowText(webApiFailureType, s));
                }
            });
        }
    }

    /**
     * 邮件星标标记
     *
     * @param emailModelList 要修改星标状态的邮件
     * @param isStar         1：星标邮件 0：不是星标邮件
     */
    private void updateEmailStarFlag(final List<EmailModel> emailModelList, final int isStar) {
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.toast_net_invalid_error));
        } else {
            //邮件未选中，直接返回
            if (emailModelList == null || emailModelList.size() == 0) {
                return;
            }

            List<Long> emailIds = new ArrayList<>();

            for (EmailModel emailModel : emailModelList) {
                emailIds.add(emailModel.id);
            }

            final UeEventSession ueEventSession = FSMailUEStateHelper.startSession("FM_OptMail_App");

            // Star flags go through updateMessageFlagsAlt. Success mirrors the read path, except
            // that folders are not fetched again.
            FSMailBusiness.updateMessageFlagsAlt(emailIds, isStar, new OnEmailUpdateFlagsCallback() {
                @Override
                public void onSuccess(EmailUpdateFlagsResult result) {
                    if (result == null) {
                        FSMailUEStateHelper.reportErrorType(ueEventSession,
                                ErrTypeEnum.Biz_Error,
                                "server_error",
                                "EmailUpdateFlagsResult=null");
                        ToastUtils.show(getString(R.string.server_error));
                    } else if (result.errorCode == 0) {
                        FSMailUEStateHelper.endSession(ueEventSession);

                        for (int i = 0; i < emailModelList.size(); i++) {
                            emailModelList.get(i).is_star = isStar == 0 ? false : true;
                        }

                        mFSMailAdapter.notifyDataSetChanged();

                        showDefaultLayout();
                    } else if (result.errorCode == FSMailBusiness.errorCode10005 //账号或密码错误
                            || result.errorCode == FSMailBusiness.errorCode10011) {
                        FSMailUEStateHelper.reportErrorType(ueEventSession,
                                ErrTypeEnum.Biz_Error,
                                "account_or_pwd_error",
                                "帐号或密码错误");
                        DialogFragmentHelper.showUpdatePwdDialog(FSMailActivity.this);
                    } else if (result.errorCode == FSMailBusiness.errorCode10008) { //邮件账号未绑定
                        FSMailUEStateHelper.reportErrorType(ueEventSession,
                                ErrTypeEnum.Biz_Error,
                                "account_not_binding_error",
                                "帐号未绑定");

                        //清空账号
                        FSMailBusinessHelper.clearAccount();

                        //清空文件夹
                        FSMailBusinessHelper.clearFolders();

                        //取消轮询
                        cancelSyncNewEmailTimer();

                        //跳转到邮件绑定页
                        FSMailBindingActivity.startActivity(FSMailActivity.this);

                        //页面关闭
                        FSMailActivity.this.finish();
                    } else {
                        String errorName = isStar == 0 ? "email_mark_unstar_error" :
                                "email_mark_star_error";
                        FSMailUEStateHelper.reportErrorType(ueEventSession,
                                ErrTypeEnum.Biz_Error,
                                errorName,
                                result.errorMessage);
                        ToastUtils.show(result.errorMessage);
                    }
                }

                @Override
                public void onFailure(WebApiFailureType webApiFailureType, int i, String s, int i1, int i2) {
                    if (i <= 0) {
                        FSMailUEStateHelper.endSession(ueEventSession);
                    } else {
                        FSMailUEStateHelper.reportErrorCode(ueEventSession, i, webApiFailureType.getExceptionText());
                    }

                    ToastUtils.show(WebApiFailureType.getToastShowText(webApiFailureType, s));
                }
            });
        }
    }

    /**
     * 删除邮件
     *
     * @param emailModelList 要删除邮件列表
     */
    private void deleteEmail(final List<EmailModel> emailModelList) {
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.toast_net_invalid_error));
        } else {
            //邮件未选中，直接返回
            if (emailModelList == null || emailModelList.size() == 0) {
                return;
            }

            List<Long> messageIds = new ArrayList<>();
            List<EmailSendArg> emailSendArgs = null;

            // Rows with a positive failedId are only local. They are removed from the saved
            // failed-send list and from mEmailList, not sent to the server; every other row adds
            // its id to the delete request.
            for (int i = 0; i < emailModelList.size(); i++) {
                EmailModel emailModel = emailModelList.get(i);

                //等待发送
                if (emailModel.failedId > 0) {
                    if (emailSendArgs == null) {
                        // The failed-send list is loaded on first need only, then saved once after
                        // the loop, after which the fail count and icon refresh.
                        emailSendArgs = FSMailBusinessHelper.loadFailedSendList();
                    }

                    EmailUtils.removeFailedSend(emailSendArgs, emailModel.failedId);

                    mEmailList.remove(emailModel);
                } else {
                    messageIds.add(emailModel.id);
                }
            }

            //移除了等待发送邮件
            if (emailSendArgs != null) {
                //保存邮件发送失败列表
                FSMailBusinessHelper.saveFailedSendList(emailSendArgs);

                //更新右侧图标
                updateEmailSendFailNum();
            }

            //只有等待发送邮件时，直接进行界面刷新
            if (messageIds.size() == 0) {
                // When every selected row was local, the list is redrawn with no request.
                mFSMailAdapter.notifyDataSetChanged();

                return;
            }

            // The loading dialog stays up until either callback hides it.
            showBaseLoadingDialog();

            final UeEventSession ueEventSession = FSMailUEStateHelper.startSession("FM_OptMail_App");

            FSMailBusiness.deleteMessages(messageIds, new OnEmailDeleteCallback() {
                @Override
                public void onSuccess(EmailDeleteResult emailDeleteResult) {
                    hideBaseLoadingDialog();

                    if (emailDeleteResult == null) {
                        FSMailUEStateHelper.reportErrorType(ueEventSession,
                                ErrTypeEnum.Biz_Error,
                                "server_error",
                                "EmailDeleteResult=null");
                        ToastUtils.show(getString(R.string.server_error));
                    } else if (emailDeleteResult.errorCode == 0) {
                        FSMailUEStateHelper.endSession(ueEventSession);

                        List<EmailModel> deleteAndWillDeletedEmails = new ArrayList<>();

                        //星标邮件和未读邮件文件夹中，已删除的邮件直接移除，其他邮件标记为已删除
                        if (mCurFolderType == -1000 || mCurFolderType == -1010) {
                            // In the star and unread folders, rows already flagged 5 are removed,
                            // and the rest are set to flagType 5 and stay. For A (flagType 5) and
                            // B (flagType 1), A disappears and B stays, so a second delete of B
                            // removes it.
                            for (int i = 0; i < emailModelList.size(); i++) {
                                EmailModel emailModel = emailModelList.get(i);
                                if (emailModel.flagType == 5) {
                                    deleteAndWillDeletedEmails.add(emailModel);
                                } else {
                                    emailModel.flagType = 5;
                                }
                            }

                            if (deleteAndWillDeletedEmails.size() > 0) {
                                mEmailList.removeAll(deleteAndWillDeletedEmails);
                            }
                        } else {
                            // Other folders drop every deleted row; local rows removed earlier are
                            // simply not found.
                            mEmailList.removeAll(emailModelList);
                        }

                        // An emptied list switches to the empty-state panel.
                        if (mEmailList.size() == 0) {
                            showNoEmailTips();
                        }

                        mFSMailAdapter.notifyDataSetChanged();
                    } else if (emailDeleteResult.errorCode == FSMailBusiness.errorCode10005
                            || emailDeleteResult.errorCode == FSMailBusiness.errorCode10011) { //账号或密码错误
                        FSMailUEStateHelper.reportErrorType(ueEventSession,
                                ErrTypeEnum.Biz_Error,
                                "account_or_pwd_error",
                                "帐号或密码错误");
                        DialogFragmentHelper.showUpdatePwdDialog(FSMailActivity.this);
                    } else if (emailDeleteResult.errorCode == FSMailBusiness.errorCode10008) { //邮件账号未绑定
                        FSMailUEStateHelper.reportErrorType(ueEventSession,
                                ErrTypeEnum.Biz_Error,
                                "account_not_binding_error",
                                "帐号未绑定");

                        //清空账号
                        FSMailBusinessHelper.clearAccount();

                        //清空文件夹
                        FSMailBusinessHelper.clearFolders();

                        //取消轮询
                        cancelSyncNewEmailTimer();

                        //跳转到邮件绑定页
                        FSMailBindingActivity.startActivity(FSMailActivity.this);

                        //页面关闭
                        FSMailActivity.this.finish();
                    } else {
                        FSMailUEStateHelper.reportErrorType(ueEventSession,
                                ErrTypeEnum.Biz_Error,
                                "email_delete_error",
                                emailDeleteResult.errorMessage);
                        ToastUtils.show(emailDeleteResult.errorMessage); //toast中显示接口返回的错误信息
                    }
                }

                @Override
                public void onFailure(WebApiFailureType webApiFailureType, int i, String s, int i1, int i2) {
                    hideBaseLoadingDialog();

                    if (i <= 0) {
                        FSMailUEStateHelper.endSession(ueEventSession);
                    } else {
                        FSMailUEStateHelper.reportErrorCode(ueEventSession, i, webApiFailureType.getExceptionText());
                    }

                    ToastUtils.show(WebApiFailureType.getToastShowText(webApiFailureType, s)); //toast中显示接口失败的错误信息
                }
            });
        }
    }

    /**
     * 获取邮件列表右键菜单
     *
     * @param readFlag 阅读标志 1:标记为已读 0：标记为未读
     * @param starFlag 星标标志 1：标记为星标 0：取消星标
     * @return 返回右键菜单
     */
    private List<FSMailContextMenuAdapter.ContextMenuModel> getContextMenu(int readFlag, int starFlag, int emailFlagType) {
        // Builds the menu from fixed item IDs that showFSMailContextMenuDialogFragment dispatches:
        // 1 read flag, 2 star flag, 3 delete, 4 move.
        List<FSMailContextMenuAdapter.ContextMenuModel> contextMenuModels = new ArrayList<>();

        FSMailContextMenuAdapter.ContextMenuModel contextMenuModel1 = new FSMailContextMenuAdapter.ContextMenuModel();
        contextMenuModel1.title = readFlag == 0 ? getString(R.string.mark_unread) : getString(R.string.mark_read);
        contextMenuModel1.textColor = 0xff000000;
        contextMenuModel1.itemId = 1;

        FSMailContextMenuAdapter.ContextMenuModel contextMenuModel2 = new FSMailContextMenuAdapter.ContextMenuModel();
        contextMenuModel2.title = starFlag == 0 ? getString(R.string.mark_unstar) : getString(R.string.mark_star);
        contextMenuModel2.textColor = 0xff000000;
        contextMenuModel2.itemId = 2;

        FSMailContextMenuAdapter.ContextMenuModel contextMenuModel3 = new FSMailContextMenuAdapter.ContextMenuModel();
        contextMenuModel3.title = getString(R.string.delete);
        contextMenuModel3.textColor = 0xffff0000;
        contextMenuModel3.itemId = 3;

        FSMailContextMenuAdapter.ContextMenuModel contextMenuModel4 = new FSMailContextMenuAdapter.ContextMenuModel();
        contextMenuModel4.title = "移动到";
        contextMenuModel4.textColor = 0xff000000;
        contextMenuModel4.itemId = 4;

        //已删除、垃圾邮件、发件箱中为彻底删除
        if (mCurFolderType == 5
                || mCurFolderType == 6
                || mCurFolderType == 2) {
            // Outbox, deleted and spam always label delete as permanent. In the star folder only
            // an email flagged 5 or 6 does.
            contextMenuModel3.title = getString(R.string.delete_permanent);
        }

        //星标邮件文件夹中，已删除或垃圾邮件
        if (mCurFolderType == -1000 &&
                (emailFlagType == 5 || emailFlagType == 6)) {
            contextMenuModel3.title = getString(R.string.delete_permanent);
        }

        //草稿箱和发件箱不显示标记和移动菜单
        if (mCurFolderType == 4 || mCurFolderType == 2) {

        } else {
            // Drafts and outbox show delete only. Elsewhere read and star come first, and move is
            // added only outside edit mode. A long press in the inbox gives read, star, move,
            // delete.
            contextMenuModels.add(contextMenuModel1);
            contextMenuModels.add(contextMenuModel2);

            if (!mFSMailAdapter.isEditMode()) {
                contextMenuModels.add(contextMenuModel4);
            }
        }

        //邮件类型为-1时（底部栏标记菜单）不显示删除
        if (emailFlagType != -1) {
            contextMenuModels.add(contextMenuModel3);
        }

        return contextMenuModels;
    }

    /**
     * 显示邮件右键菜单
     *
     * @param readFlag 阅读标志 1:标记为已读 0：标记为未读
     * @param starFlag 星标标志 1：标记为星标 0：取消星标
     */
    private void showFSMailContextMenuDialogFragment(final List<EmailModel> emailModelList,
                                                     final int readFlag,
                                                     final int starFlag,
                                                     final int emailFlagType) {
        // The chosen item acts on the same list that built the menu, with the flags captured at
        // that moment.
        FSMailContextMenuV4DialogFragment dialogFragment = new FSMailContextMenuV4DialogFragment();

        dialogFragment.setMenuItems(getContextMenu(readFlag, starFlag, emailFlagType));
        dialogFragment.setContextMenuClickListener(new FSMailContextMenuV4DialogFragment.ContextMenuClickListener() {
            @Override
            public void onMenuItemClick(int clickItemId) {
                if (clickItemId == 1) {
                    updateEmailReadFlag(emailModelList, readFlag);
                } else if (clickItemId == 2) {
                    updateEmailStarFlag(emailModelList, starFlag);
                } else if (clickItemId == 3) {
                    deleteEmail(emailModelList);
                } else if (clickItemId == 4) {
                    moveEmail(emailModelList);
                }
            }
        });

        dialogFragment.show(getSupportFragmentManager(), null);
    }

    /**
     * 获取标题栏中间文本
     *
     * @return 返回文本
     */
    private String getTitleBarMiddleText() {
        // Falls back to the inbox label when the type has no name.
        String titleText = EmailUtils.getFolderName(FSMailActivity.this, mCurFolderType);

        if (TextUtils.isEmpty(titleText)) {
            titleText = getString(R.string.inbox);
        }

        //自定义文件夹，要使用自定文件夹名称
        if (mCurFolderType == 100
                && !TextUtils.isEmpty(mPageTitle)) {
            titleText = mPageTitle;
        }

        //草稿箱、已发送不显示未读数
        if (mCurFolderType != 4
                && mCurFolderType != 3) {
            // A custom folder named Work with 3 unread reads Work(3). Drafts and sent never show a
            // count, and a count of 0 adds nothing.
            if (mUnreadEmailCount > 0) {
                titleText += "(" + mUnreadEmailCount + ")";
            }
        }

        return titleText;
    }

    /**
     * 更新标题栏中间文本
     */
    private void updateMiddleText() {
        // Null until initAdapter, so the early call from initTitleEx is skipped.
        if (mFSMailAdapter != null) {
            if (mFSMailAdapter.isEditMode()) {
                // Edit mode shows the live selection count instead of the folder name.
                mTitleBarMiddleText = "已选中(" + getSelectedEmail().size() + ")封";

                mCommonTitleView.setMiddleText(mTitleBarMiddleText);
            } else {
                mTitleBarMiddleText = getTitleBarMiddleText();

                mCommonTitleView.setMiddleText(mTitleBarMiddleText);
            }
        }
    }

    /**
     * 显示没有邮件的提示
     */
    private void showNoEmailTips() {
        //显示CRM邮件时的提示语不一样
        if (mCurFolderType == 98) {
            tv_email_empty_tips.setText(getString(R.string.no_crm_emails_tips));
        } else {
            tv_email_empty_tips.setText(getString(R.string.no_emails_tips));
        }

        ll_no_emails_tips.setVisibility(View.VISIBLE);
        mailListView.setVisibility(View.GONE);

        // Hiding the list also turns off pull-refresh and the edit button, leaving the panel's
        // click as the way to reload.
        mailListView.resetLoadMoreState();
        mailListView.setPullRefreshEnable(false);

        mailListView.resetHeader();
        mailListView.resetFooterMargin();
        uc_fsmail_bottom_bar.hideEditButton();
    }

    /**
     * 隐藏没有邮件的提示
     */
    private void hideNoEmailTips() {
        // Reverses showNoEmailTips and turns pull-refresh and load-more back on.
        ll_no_emails_tips.setVisibility(View.GONE);
        mailListView.setVisibility(View.VISIBLE);

        mailListView.resetHeader();
        mailListView.resetFooterMargin();
        mailListView.showFooter();
        mailListView.stopLoadMore();

        mailListView.setPullRefreshEnable(true);
        mailListView.setPullLoadEnable(true);

        uc_fsmail_bottom_bar.showEditButton();
    }

    /**
     * 设置邮件列表没有更多的底部提示
     */
    private void setFooterNoMore() {
        // Load-more stays off until getEmailListData or hideNoEmailTips turns it back on.
        mailListView.setPullLoadEnable(false);
        mailListView.stopLoadMore();
        mailListView.showNoMoreFooter();
    }
}
