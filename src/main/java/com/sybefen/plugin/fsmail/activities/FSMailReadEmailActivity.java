/*
 * Shows one email from a list shared with the list screen and pages through that list. showEmail
 * binds the list's summary model at once, then requests the detail and rebinds with it if the same
 * email is still shown; getShownEmail prefers that detail. Star, delete and move change the shared
 * list in place, so the list screen sees the changes, and deletes or moves continue with the next
 * email through leaveShownEmail. Server error codes from every request go through onError. Callers
 * must call setEmailList before start, because onCreate checks the index against that list.
 */
package com.sybefen.plugin.fsmail.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.adapters.FSMailAttachmentAdapter;
import com.sybefen.plugin.fsmail.adapters.FSMailContextMenuAdapter;
import com.sybefen.plugin.fsmail.business.FSMailBusiness;
import com.sybefen.plugin.fsmail.business.FSMailBusinessHelper;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailDeleteCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailDetailCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailShareCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailUpdateFlagsCallback;
import com.sybefen.plugin.fsmail.business.results.EmailDeleteResult;
import com.sybefen.plugin.fsmail.business.results.EmailDetailResponseResult;
import com.sybefen.plugin.fsmail.business.results.EmailShareResult;
import com.sybefen.plugin.fsmail.business.results.EmailUpdateFlagsResult;
import com.sybefen.plugin.fsmail.controls.FSMailScrollView;
import com.sybefen.plugin.fsmail.controls.FSMailWebView;
import com.sybefen.plugin.fsmail.dialogfragments.FSMailContextMenuV4DialogFragment;
import com.sybefen.plugin.fsmail.models.AttachmentModel;
import com.sybefen.plugin.fsmail.models.EmailItemModel;
import com.sybefen.plugin.fsmail.models.EmailModel;
import com.sybefen.plugin.fsmail.models.FSMailAccountModel;
import com.sybefen.plugin.fsmail.network.NetUtils;
import com.sybefen.plugin.fsmail.utils.ActivityHelper;
import com.sybefen.plugin.fsmail.utils.DialogFragmentHelper;
import com.sybefen.plugin.fsmail.utils.EmailUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 邮件阅读页：显示列表中的一封邮件，可切换上一封/下一封
 */
public class FSMailReadEmailActivity extends FSMailBaseActivity implements View.OnClickListener {

    /**
     * Intent extras read in onCreate: the title bar text and the position in the shared list.
     */
    static final String KEY_TITLE = "key_title";
    static final String KEY_INDEX = "key_index";

    /**
     * 打开阅读页的列表（与列表页共用同一个对象，列表页返回时只需刷新）
     */
    static List<EmailModel> sEmailList = new ArrayList<>();

    /**
     * Keeps the list itself, not a copy; null becomes a new empty list, so a later start fails the
     * index check and closes the screen with a toast.
     */
    public static void setEmailList(List<EmailModel> emailList) {
        sEmailList = emailList == null ? new ArrayList<EmailModel>() : emailList;
    }

    /**
     * index must point into the list last passed to setEmailList.
     */
    public static void start(Context context, String title, int index) {
        Intent intent = new Intent(context, FSMailReadEmailActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_INDEX, index);
        ActivityHelper.startActivity(context, intent);
    }

    /**
     * Captured once in onCreate, so a later setEmailList does not change a screen that is already
     * open.
     */
    List<EmailModel> mEmailList;
    /**
     * The position of mEmail in mEmailList, updated by showEmail and leaveShownEmail.
     */
    int mIndex;
    String mTitle;
    /**
     * 列表中的邮件
     */
    EmailModel mEmail;
    /**
     * 服务器返回的邮件详情，加载完成前为null
     */
    EmailModel mDetail;

    FSMailScrollView csv_email;
    FSMailWebView wv_email;
    TextView tv_subject;
    TextView tv_sender;
    TextView tv_send_time;
    LinearLayout lv_receiver;
    LinearLayout ll_cc;
    LinearLayout lv_cc;
    TextView tv_detail;
    LinearLayout ll_attachment;
    ListView lv_attachment;
    ImageView iv_mark_star;

    /**
     * The adapter's backing list; bindEmail refills this same instance instead of replacing it.
     */
    List<AttachmentModel> mAttachments = new ArrayList<>();
    FSMailAttachmentAdapter mAttachmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fsmail_read_email);
        mEmailList = sEmailList;
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        // A missing extra gives -1, which fails the range check below.
        mIndex = getIntent().getIntExtra(KEY_INDEX, -1);
        // On this path initView never runs, so the view fields stay null while the activity
        // finishes.
        if (mIndex < 0 || mIndex >= mEmailList.size()) {
            ToastUtils.show(getString(R.string.activity_param_error));
            finish();
        } else {
            initView();
            showEmail(mIndex);
        }
    }

    /**
     * Called from initView after setContentView, so the layout must contain the title bar.
     */
    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.addLeftAction(getString(R.string.title_back), R.mipmap.btn_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTitleView.setMiddleText(mTitle);
        // The two right actions page to the previous and next email, or show a toast at either end
        // of the list.
        mCommonTitleView.addRightTextAction("上一封", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIndex > 0) {
                    showEmail(mIndex - 1);
                } else {
                    ToastUtils.show("已经是第一封了");
                }
            }
        });
        mCommonTitleView.addRightTextAction("下一封", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIndex + 1 < mEmailList.size()) {
                    showEmail(mIndex + 1);
                } else {
                    ToastUtils.show("已经是最后一封了");
                }
            }
        });
    }

    private void initView() {
        initTitleEx();
        csv_email = (FSMailScrollView) findViewById(R.id.csv_email);
        wv_email = (FSMailWebView) findViewById(R.id.wv_email);
        // Links the web view to the scroll view that contains the email.
        wv_email.setCustomScrollView(csv_email);
        tv_subject = (TextView) findViewById(R.id.tv_subject);
        tv_sender = (TextView) findViewById(R.id.tv_sender);
        tv_send_time = (TextView) findViewById(R.id.tv_send_time);
        lv_receiver = (LinearLayout) findViewById(R.id.lv_receiver);
        ll_cc = (LinearLayout) findViewById(R.id.ll_cc);
        lv_cc = (LinearLayout) findViewById(R.id.lv_cc);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        ll_attachment = (LinearLayout) findViewById(R.id.ll_attachment);
        lv_attachment = (ListView) findViewById(R.id.lv_attachment);
        iv_mark_star = (ImageView) findViewById(R.id.iv_mark_star);

        // The adapter and the click handler share mAttachments, so the click position indexes the
        // same list the rows came from.
        mAttachmentAdapter = new FSMailAttachmentAdapter(this, lv_attachment, 0, mAttachments);
        lv_attachment.setAdapter(mAttachmentAdapter);
        lv_attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAttachmentAdapter.openAttachment(mAttachments.get(position));
            }
        });

        tv_sender.setOnClickListener(this);
        tv_detail.setOnClickListener(this);
        findViewById(R.id.fl_mark_star).setOnClickListener(this);
        findViewById(R.id.fl_forward).setOnClickListener(this);
        findViewById(R.id.fl_share).setOnClickListener(this);
        findViewById(R.id.fl_more).setOnClickListener(this);
    }

    /**
     * The sender and read-record views are matched by reference because fields hold them; the
     * bottom buttons are matched by id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v == tv_sender) {
            // Uses the detail once it has loaded, and the list summary before that.
            openAccount(getShownEmail().sender_nickname, getShownEmail().sender_email);
        } else if (v == tv_detail) {
            FSMailReadRecordActivity.startActivity(this, mEmail.id);
        } else if (id == R.id.fl_mark_star) {
            // Requests the opposite of the list model's current star state.
            updateStar(!mEmail.is_star);
        } else if (id == R.id.fl_forward) {
            // Item ids tie each menu to its handler in showMenu: 1 to 3 write a reply or forward,
            // 11 to 13 share, 21 deletes and 22 moves.
            showMenu(new String[]{getString(R.string.reply), getString(R.string.reply_all), getString(R.string.forward)},
                    new int[]{1, 2, 3});
        } else if (id == R.id.fl_share) {
            showMenu(new String[]{"分享到工作圈", "分享到企信", "转为销售记录"}, new int[]{11, 12, 13});
        } else if (id == R.id.fl_more) {
            showMenu(new String[]{getString(R.string.delete), "移动到"}, new int[]{21, 22});
        }
    }

    /**
     * titles and itemIds are parallel arrays of equal length; only the delete item (21) gets a
     * different text color.
     */
    private void showMenu(String[] titles, int[] itemIds) {
        List<FSMailContextMenuAdapter.ContextMenuModel> items = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            FSMailContextMenuAdapter.ContextMenuModel item = new FSMailContextMenuAdapter.ContextMenuModel();
            item.title = titles[i];
            item.textColor = itemIds[i] == 21 ? 0xffff0000 : 0xff000000;
            item.itemId = itemIds[i];
            items.add(item);
        }
        FSMailContextMenuV4DialogFragment menu = new FSMailContextMenuV4DialogFragment();
        menu.setMenuItems(items);
        menu.setContextMenuClickListener(new FSMailContextMenuV4DialogFragment.ContextMenuClickListener() {
            @Override
            public void onMenuItemClick(int itemId) {
                // Ids 1 to 3 go straight to writeEmail, which reads the same numbers as its
                // action.
                if (itemId >= 1 && itemId <= 3) {
                    writeEmail(itemId);
                } else if (itemId == 11) {
                    share(FSMailBusiness.EmailShareType.SHARE_2_FEED);
                } else if (itemId == 12) {
                    share(FSMailBusiness.EmailShareType.SHARE_2_QIXIN);
                } else if (itemId == 13) {
                    share(FSMailBusiness.EmailShareType.SHARE_2_SALES_RECORDER);
                } else if (itemId == 21) {
                    deleteEmail();
                } else if (itemId == 22) {
                    // The email's folder name wins, and the screen title is used when it is empty.
                    String folderName = TextUtils.isEmpty(mEmail.folderName) ? mTitle : mEmail.folderName;
                    // The move screen gets a one-element id array, and its result comes back in
                    // onActivityResult.
                    FSMailMoveEmailActivity.startActivityForResult(FSMailReadEmailActivity.this,
                            new long[]{mEmail.id}, folderName);
                }
            }
        });
        menu.show(getSupportFragmentManager(), null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful move counts; the moved email is then removed from the shared list and
        // the next one is shown, or the screen closes.
        if (requestCode == FSMailMoveEmailActivity.REQUEST_CODE_MOVE_EMAIL
                && resultCode == FSMailMoveEmailActivity.RESULT_CODE_MOVE_EMAIL_SUCCESS) {
            leaveShownEmail(true);
        }
    }

    /**
     * 显示列表中第index封邮件，并获取它的详情
     */
    private void showEmail(int index) {
        // The index and mEmail change and mDetail is cleared before binding, so getShownEmail and
        // the stale-reply check in getEmailDetail see the new email.
        mIndex = index;
        mEmail = mEmailList.get(index);
        mDetail = null;
        bindEmail(mEmail);
        // Each email starts at the top of the scroll view.
        csv_email.scrollTo(0, 0);
        getEmailDetail(mEmail.id);
    }

    private EmailModel getShownEmail() {
        return mDetail != null ? mDetail : mEmail;
    }

    /**
     * Headers, attachments and body come from the email passed in, but the read count and the star
     * always come from mEmail, the list model; that is why a loaded detail's star is copied into
     * mEmail before it is bound.
     */
    private void bindEmail(EmailModel email) {
        tv_subject.setText(email.subject);
        String sender = EmailUtils.getDisplayName(senderItem(email));
        // Falls back to the raw address when the display name is empty.
        tv_sender.setText(TextUtils.isEmpty(sender) ? email.sender_email : sender);
        // send_time is in milliseconds; a value of 0 or below leaves the time blank, and a reply
        // or forward later copies whatever this view shows.
        tv_send_time.setText(email.send_time > 0
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(email.send_time)) : "");
        addAddressViews(lv_receiver, email.toList);
        addAddressViews(lv_cc, email.ccList);
        ll_cc.setVisibility(email.ccList.isEmpty() ? View.GONE : View.VISIBLE);

        tv_detail.setText("阅读记录(" + mEmail.readCount + ")");
        tv_detail.setVisibility(mEmail.readCount > 0 ? View.VISIBLE : View.GONE);
        iv_mark_star.setImageResource(mEmail.is_star ? R.mipmap.mail_star : R.mipmap.mail_star_gray);

        // Clearing and refilling keeps the instance the adapter holds.
        mAttachments.clear();
        mAttachments.addAll(email.attachmentList);
        mAttachmentAdapter.notifyDataSetChanged();
        ll_attachment.setVisibility(mAttachments.isEmpty() ? View.GONE : View.VISIBLE);

        // The server base URL lets relative links and images in the body resolve against the
        // server; a null body shows an empty page.
        wv_email.loadDataWithBaseURL(WebApiUtils.getWebViewRequestUrl(),
                email.body == null ? "" : email.body, "text/html", "UTF-8", null);
    }

    /**
     * Wraps the sender fields in an EmailItemModel so that the display-name and formatting
     * helpers, and a reply's To list, can use them.
     */
    private static EmailItemModel senderItem(EmailModel email) {
        EmailItemModel item = new EmailItemModel();
        item.nickname = email.sender_nickname;
        item.email = email.sender_email;
        return item;
    }

    /**
     * 每个收件人/抄送人一个可点击的名字，点击打开联系人资料
     */
    private void addAddressViews(LinearLayout layout, List<EmailItemModel> items) {
        // Cleared first, so binding again after paging or after the detail loads does not stack
        // rows.
        layout.removeAllViews();
        for (final EmailItemModel item : items) {
            TextView view = new TextView(this);
            // Each row reads as the display name followed by the address in angle brackets.
            view.setText(EmailUtils.getDisplayName(item) + " <" + item.email + ">");
            view.setTextColor(tv_sender.getCurrentTextColor());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAccount(item.nickname, item.email);
                }
            });
            layout.addView(view);
        }
    }

    private void openAccount(String nickname, String email) {
        // An empty address opens nothing.
        if (TextUtils.isEmpty(email)) {
            return;
        }
        EmailItemModel item = new EmailItemModel();
        item.nickname = nickname;
        item.email = email;
        FSMailAccountActivity.startActivity(this, EmailUtils.getDisplayName(item), email);
    }

    /**
     * Without a network only a toast shows and the summary stays on screen; otherwise the loading
     * dialog covers the request and every reply path hides it.
     */
    private void getEmailDetail(final long id) {
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.toast_net_invalid_error));
            return;
        }
        showBaseLoadingDialog();
        FSMailBusiness.getMessageDetail(id, new OnEmailDetailCallback() {
            @Override
            public void onSuccess(EmailDetailResponseResult result) {
                hideBaseLoadingDialog();
                // A null result, or a success without data, counts as a server error.
                if (result == null || (result.errorCode == 0 && result.data == null)) {
                    ToastUtils.show(getString(R.string.server_error));
                } else if (result.errorCode == 0) {
                    // 翻页后返回的旧请求不再显示
                    if (mEmail.id != id) {
                        return;
                    }
                    mDetail = EmailUtils.toEmailDetailModel(result.data);
                    // 服务器打开详情即标为已读
                    EmailUtils.setReadState(mEmailList, id, true);
                    // bindEmail reads the star from mEmail, so the detail's value is copied there
                    // first.
                    mEmail.is_star = mDetail.is_star;
                    bindEmail(mDetail);
                } else {
                    onError(result.errorCode, result.errorMessage);
                }
            }

            @Override
            public void onFailure(WebApiFailureType failureType, int errCode, String errMessage, int httpCode, int headerErrCode) {
                hideBaseLoadingDialog();
                ToastUtils.show(WebApiFailureType.getToastShowText(failureType, errMessage));
            }
        });
    }

    /**
     * Two codes open the password update dialog; one clears the stored account and folders, opens
     * the binding screen and closes this one; any other code shows the server's message.
     */
    private void onError(int errorCode, String errorMessage) {
        if (errorCode == FSMailBusiness.errorCode10005 || errorCode == FSMailBusiness.errorCode10011) {
            DialogFragmentHelper.showUpdatePwdDialog(this);
        } else if (errorCode == FSMailBusiness.errorCode10008) {
            FSMailBusinessHelper.clearAccount();
            FSMailBusinessHelper.clearFolders();
            FSMailBindingActivity.startActivity(this);
            finish();
        } else {
            ToastUtils.show(errorMessage);
        }
    }

    /**
     * No loading dialog is shown here. The id is captured before the request, so the reply updates
     * the right email even after paging, and the star flag is sent as 1 or 0.
     */
    private void updateStar(final boolean isStar) {
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.toast_net_invalid_error));
            return;
        }
        final long id = mEmail.id;
        FSMailBusiness.updateMessageFlagsAlt(Collections.singletonList(id), isStar ? 1 : 0, new OnEmailUpdateFlagsCallback() {
            @Override
            public void onSuccess(EmailUpdateFlagsResult result) {
                if (result == null) {
                    ToastUtils.show(getString(R.string.server_error));
                } else if (result.errorCode == 0) {
                    // The shared list is updated by id, and a loaded detail is kept in step.
                    EmailUtils.setStarState(mEmailList, id, isStar);
                    if (mDetail != null) {
                        mDetail.is_star = isStar;
                    }
                    // The icon reads mEmail.is_star, the state of the email shown now, not isStar.
                    iv_mark_star.setImageResource(mEmail.is_star ? R.mipmap.mail_star : R.mipmap.mail_star_gray);
                } else {
                    onError(result.errorCode, result.errorMessage);
                }
            }

            @Override
            public void onFailure(WebApiFailureType failureType, int errCode, String errMessage, int httpCode, int headerErrCode) {
                ToastUtils.show(WebApiFailureType.getToastShowText(failureType, errMessage));
            }
        });
    }

    private void deleteEmail() {
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.toast_net_invalid_error));
            return;
        }
        showBaseLoadingDialog();
        FSMailBusiness.deleteMessages(Collections.singletonList(mEmail.id), new OnEmailDeleteCallback() {
            @Override
            public void onSuccess(EmailDeleteResult result) {
                hideBaseLoadingDialog();
                if (result == null) {
                    ToastUtils.show(getString(R.string.server_error));
                } else if (result.errorCode == 0) {
                    int folderType = FSMailBusinessHelper.getCurrentFolderType();
                    // 星标邮件和未读邮件文件夹中，未删除过的邮件标记为已删除并留在列表中
                    boolean keep = (folderType == -1000 || folderType == -1010) && mEmail.flagType != 5;
                    // In folder type -1000, an email with flagType 2 is kept with flagType 5 and
                    // the screen moves on; deleting it again there removes it from the list.
                    if (keep) {
                        mEmail.flagType = 5;
                    }
                    // Kept emails stay in the list and the index steps past them; others are
                    // removed.
                    leaveShownEmail(!keep);
                } else {
                    onError(result.errorCode, result.errorMessage);
                }
            }

            @Override
            public void onFailure(WebApiFailureType failureType, int errCode, String errMessage, int httpCode, int headerErrCode) {
                hideBaseLoadingDialog();
                ToastUtils.show(WebApiFailureType.getToastShowText(failureType, errMessage));
            }
        });
    }

    /**
     * 邮件删除或移走后显示下一封（remove时先从列表中去掉），没有则关闭
     */
    private void leaveShownEmail(boolean remove) {
        // Removing shifts the next email into mIndex, so the same index shows it, while keeping
        // advances the index; with three emails at index 2, removing leaves two and the screen
        // finishes.
        if (remove) {
            mEmailList.remove(mEmail);
        } else {
            mIndex++;
        }
        if (mIndex < mEmailList.size()) {
            showEmail(mIndex);
        } else {
            finish();
        }
    }

    /**
     * No loading dialog here; success only shows a toast.
     */
    private void share(FSMailBusiness.EmailShareType type) {
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.toast_net_invalid_error));
            return;
        }
        FSMailBusiness.shareMessage(mEmail.id, type, new OnEmailShareCallback() {
            @Override
            public void onSuccess(EmailShareResult result) {
                if (result == null) {
                    ToastUtils.show(getString(R.string.server_error));
                } else if (result.errorCode == 0) {
                    ToastUtils.show("分享成功");
                } else {
                    onError(result.errorCode, result.errorMessage);
                }
            }

            @Override
            public void onFailure(WebApiFailureType failureType, int errCode, String errMessage, int httpCode, int headerErrCode) {
                ToastUtils.show(WebApiFailureType.getToastShowText(failureType, errMessage));
            }
        });
    }

    /**
     * 回复(1)、回复全部(2)、转发(3)：带着原邮件打开写邮件页
     */
    private void writeEmail(int action) {
        // Builds the draft from the detail once it has loaded. Forward copies attachments and
        // resources with no recipients and passes no source; replies put the original sender in To
        // and pass the source along.
        EmailModel source = getShownEmail();
        EmailModel email = new EmailModel();
        String title;
        if (action == 3) {
            title = getString(R.string.forward);
            email.subject = "Fw: " + source.subject;
            email.attachmentList.addAll(source.attachmentList);
            email.resources = source.resources;
        } else {
            title = getString(action == 1 ? R.string.reply : R.string.reply_all);
            // The prefix is added without checking, so replying to Re: Plan gives Re: Re: Plan.
            email.subject = "Re: " + source.subject;
            email.toList.add(senderItem(source));
            if (action == 2) {
                FSMailAccountModel account = FSMailBusinessHelper.loadAccount();
                // With no stored account, me is null, equalsIgnoreCase(null) is false, and no
                // address is dropped as the user's own.
                String me = account == null ? null : account.account;
                // To already holds the sender, so the sender is not added again from the original
                // To list.
                addOthers(email.toList, source.toList, me);
                addOthers(email.ccList, source.ccList, me);
            }
        }
        // The quoted header reuses the send time shown on screen, so it has that format or is
        // blank; the Cc line appears only when there were Cc recipients.
        email.body = "<br/><br/><div>------------------ 原始邮件 ------------------<br/>"
                + getString(R.string.sender) + ": " + EmailUtils.formatEmailItems(Collections.singletonList(senderItem(source)))
                + "<br/>" + getString(R.string.send_time) + ": " + tv_send_time.getText()
                + "<br/>" + getString(R.string.receiver) + ": " + EmailUtils.formatEmailItems(source.toList)
                + (source.ccList.isEmpty() ? "" : "<br/>" + getString(R.string.cc) + ": " + EmailUtils.formatEmailItems(source.ccList))
                + "<br/>" + getString(R.string.subject) + ": " + source.subject
                + "</div><br/>" + (source.body == null ? "" : source.body);
        // Opened as TYPE_NEW with the draft; only replies pass the original email.
        FSMailWriteEmailActivity.startActivity(this, title, FSMailWriteEmailActivity.TYPE_NEW, email,
                action == 3 ? null : source);
    }

    /**
     * 把不是自己、也不在目标里的地址加入目标
     */
    private static void addOthers(List<EmailItemModel> target, List<EmailItemModel> items, String me) {
        // Matching ignores case, and because target grows during the loop, repeats within items
        // are dropped too: with target [a], me c and items [A, b, b], only one b is added.
        for (EmailItemModel item : items) {
            boolean skip = item.email == null || item.email.equalsIgnoreCase(me);
            for (EmailItemModel t : target) {
                skip |= item.email != null && item.email.equalsIgnoreCase(t.email);
            }
            if (!skip) {
                target.add(item);
            }
        }
    }
}
