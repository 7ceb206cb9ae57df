/*
 * Drives the mail list's side drawer: fixed folder rows with counts, the bound account with its
 * sender nickname, an unbind button and a list of custom folders. The host must be FSMailActivity,
 * which supplies the current folder type and the send-failure count and also closes the drawer.
 * Clicks are forwarded to the public Runnable fields and to folderAction, all set by the host.
 * refreshMenuAndFolders first paints from the local cache, then fetches, saves and repaints. The
 * offset captured by saveScrollPosition is restored after every repaint.
 */
package com.sybefen.plugin.fsmail.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.activities.FSMailActivity;
import com.sybefen.plugin.fsmail.activities.FSMailNicknameActivity;
import com.sybefen.plugin.fsmail.adapters.FSMailCustomFolderAdapter;
import com.sybefen.plugin.fsmail.business.FSMailBusiness;
import com.sybefen.plugin.fsmail.business.FSMailBusinessHelper;
import com.sybefen.plugin.fsmail.business.callbacks.OnFolderListCallback;
import com.sybefen.plugin.fsmail.business.results.FolderListResult;
import com.sybefen.plugin.fsmail.business.results.FolderResult;
import com.sybefen.plugin.fsmail.dialogfragments.FSMailUnbindingV4DialogFragment;
import com.sybefen.plugin.fsmail.interfaces.IAction;
import com.sybefen.plugin.fsmail.models.FSMailAccountModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件列表页的右侧抽屉菜单：邮箱账号、各文件夹(含未读数)和自定义文件夹
 */
public class FSMailSideMenuFragment extends BaseV4Fragment implements View.OnClickListener {
    /**
     * Each action runs after the drawer closes when its row is tapped; if the field is null, the
     * tap only closes the drawer.
     */
    public Runnable onInboxClick;
    public Runnable onStarEmailClick;
    public Runnable onUnreadEmailClick;
    public Runnable onCrmClick;
    public Runnable onDraftBoxClick;
    public Runnable onSentClick;
    public Runnable onOutboxClick;
    public Runnable onDeletedClick;
    public Runnable onSpamBoxClick;
    public IAction folderAction; //自定义文件夹点击，参数为FolderResult

    ScrollView sv_content;
    TextView tv_email_account;
    TextView tv_nickname;
    ListView lv_custom_folders;
    FSMailCustomFolderAdapter mCustomFolderAdapter;
    /**
     * mCustomFolderAdapter is built on this same list, so refreshMenu refills it in place rather
     * than replacing it.
     */
    List<FolderResult> mCustomFolders = new ArrayList<>();
    /**
     * Holds the scroll offset captured by saveScrollPosition and reapplied at the end of every
     * refreshMenu; it starts at the top.
     */
    int mScrollY = 0;

    //菜单行ID、对应的文件夹类型和未读数ID
    static final int[] ROW_IDS = {R.id.ll_inbox, R.id.ll_star_email, R.id.ll_unread_email, R.id.ll_crm,
            R.id.ll_draft_box, R.id.ll_sent, R.id.ll_outbox, R.id.ll_deleted, R.id.ll_spam_box};
    /**
     * ROW_IDS, ROW_TYPES and COUNT_IDS are parallel arrays: entry i of each describes one row, and
     * onClick builds its action array in the same order. Adding a row therefore means adding it at
     * the same index in all four.
     */
    static final int[] ROW_TYPES = {1, -1000, -1010, 98, 4, 3, 2, 5, 6};
    static final int[] COUNT_IDS = {R.id.tv_inbox_count, R.id.tv_star_email_count, R.id.tv_unread_email_count,
            R.id.tv_crm_count, R.id.tv_draft_count, R.id.tv_sent_count, R.id.tv_outbox_count,
            R.id.tv_deleted_count, R.id.tv_spam_count};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fsmail_side_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sv_content = (ScrollView) view.findViewById(R.id.sv_content);
        tv_email_account = (TextView) view.findViewById(R.id.tv_email_account);
        tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);

        // The folder rows and the two extra buttons all share this fragment's onClick, which tells
        // them apart by view id.
        for (int rowId : ROW_IDS) {
            view.findViewById(rowId).setOnClickListener(this);
        }
        view.findViewById(R.id.ll_email_account).setOnClickListener(this);
        view.findViewById(R.id.btn_unbinding).setOnClickListener(this);

        lv_custom_folders = (ListView) view.findViewById(R.id.lv_custom_folders);
        mCustomFolderAdapter = new FSMailCustomFolderAdapter(getActivity(), lv_custom_folders, mCustomFolders);
        lv_custom_folders.setAdapter(mCustomFolderAdapter);
        lv_custom_folders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getFSMailActivity().closeDrawer();

                if (folderAction != null) {
                    folderAction.execute(mCustomFolders.get(position));
                }
            }
        });
    }

    private FSMailActivity getFSMailActivity() {
        return (FSMailActivity) getActivity();
    }

    /**
     * 抽屉打开时调用：先按本地缓存显示账号和文件夹，再重新获取文件夹列表更新未读数
     */
    public void refreshMenuAndFolders() {
        refreshMenu();

        FSMailBusiness.getFolderList(new OnFolderListCallback() {
            @Override
            public void onSuccess(FolderListResult folderListResult) {
                // Repaints only if the fetch succeeded with a non-empty folder list and the
                // fragment is still attached. Otherwise, including on failure, the cached view
                // from the first refreshMenu stays.
                if (folderListResult != null && folderListResult.errorCode == 0
                        && folderListResult.data != null && folderListResult.data.size() != 0
                        && isAdded()) {
                    FSMailBusinessHelper.saveFolders(folderListResult.data);

                    refreshMenu();

                    getFSMailActivity().refreshTitleBar();
                }
            }

            @Override
            public void onFailure(WebApiFailureType webApiFailureType, int i, String s, int i1, int i2) {

            }
        });
    }

    /**
     * 抽屉开始滑动时保存菜单的滚动位置，刷新菜单后恢复
     */
    public void saveScrollPosition() {
        if (sv_content != null) {
            mScrollY = sv_content.getScrollY();
        }
    }

    /**
     * 按本地缓存刷新账号、未读数、选中的文件夹和自定义文件夹
     */
    private void refreshMenu() {
        // Returns early before the view exists or after it is destroyed, since every step below
        // touches views.
        View view = getView();

        if (view == null) {
            return;
        }

        FSMailAccountModel account = FSMailBusinessHelper.loadAccount();
        tv_email_account.setText(account == null ? "" : account.account);
        tv_nickname.setText(account == null ? "" : account.nickname);

        List<FolderResult> folders = FSMailBusinessHelper.loadFolders();
        int curFolderType = getFSMailActivity().getCurFolderType();
        int unreadCount = 0;

        mCustomFolders.clear();

        // One pass fills the custom folder list with type 100 folders and sums the unread mail for
        // the unread row. Example: inbox 3, a custom folder 2, spam 4 and CRM 3 give an
        // unreadCount of 5.
        for (FolderResult folder : folders) {
            if (folder.type == 100) {
                mCustomFolders.add(folder);
            }

            //未读邮件不含已删除和垃圾邮件；CRM邮件是收件箱等文件夹中的邮件，不重复计算
            if (folder.type != 5 && folder.type != 6 && folder.type != 98) {
                unreadCount += folder.unreadCount;
            }
        }

        for (int i = 0; i < ROW_IDS.length; i++) {
            int type = ROW_TYPES[i];
            int count = 0;

            // Each row's count depends on its type. The unread row shows the sum above, and the
            // outbox row shows the host's send-failure count. The draft row shows the total number
            // of drafts, the star and sent rows show nothing, and every other row shows its
            // folder's unread count.
            if (type == -1010) {
                count = unreadCount;
            } else if (type == 2) {
                count = getFSMailActivity().mEmailSendFailedCount; //发送失败数
            } else if (type == 4) {
                count = getCount(folders, type, false); //草稿数
            } else if (type != -1000 && type != 3) {
                count = getCount(folders, type, true);
            }

            TextView countView = (TextView) view.findViewById(COUNT_IDS[i]);
            // A count of zero shows as an empty label rather than as 0.
            countView.setText(count > 0 ? String.valueOf(count) : "");

            //当前文件夹高亮
            view.findViewById(ROW_IDS[i]).setBackgroundColor(type == curFolderType ?
                    getResources().getColor(R.color.fsmail_bg_color) : Color.TRANSPARENT);
        }

        lv_custom_folders.setVisibility(mCustomFolders.size() > 0 ? View.VISIBLE : View.GONE);
        mCustomFolderAdapter.notifyDataSetChanged();

        // Posting the scroll defers it until after this pass, once the changed counts and the list
        // have been laid out.
        sv_content.post(new Runnable() {
            @Override
            public void run() {
                sv_content.scrollTo(0, mScrollY);
            }
        });
    }

    /**
     * Takes the first folder whose type matches and returns its unread or total count, as the flag
     * selects; returns 0 when no folder has that type.
     */
    private int getCount(List<FolderResult> folders, int type, boolean unread) {
        for (FolderResult folder : folders) {
            if (folder.type == type) {
                return unread ? folder.unreadCount : folder.count;
            }
        }

        return 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.ll_email_account) { //修改发件人昵称
            getFSMailActivity().closeDrawer(); //抽屉再打开时刷新，显示新昵称
            FSMailAccountModel account = FSMailBusinessHelper.loadAccount();
            FSMailNicknameActivity.startActivity(getActivity(), account == null ? "" : account.nickname);
            return;
        }

        if (id == R.id.btn_unbinding) { //解绑邮箱
            new FSMailUnbindingV4DialogFragment().showUnbinding(getActivity(), getFragmentManager(),
                    getString(R.string.unbinding_tips), getString(R.string.cancel), getString(R.string.ok));
            return;
        }

        // Every other id is a folder row: the drawer closes first, then the loop finds the
        // matching ROW_IDS index and runs the action at that index.
        getFSMailActivity().closeDrawer();

        // The array is built on each click so it picks up the current values of the Runnable
        // fields set by the host.
        Runnable[] actions = {onInboxClick, onStarEmailClick, onUnreadEmailClick, onCrmClick,
                onDraftBoxClick, onSentClick, onOutboxClick, onDeletedClick, onSpamBoxClick};

        for (int i = 0; i < ROW_IDS.length; i++) {
            if (ROW_IDS[i] == id && actions[i] != null) {
                actions[i].run();
            }
        }
    }
}
