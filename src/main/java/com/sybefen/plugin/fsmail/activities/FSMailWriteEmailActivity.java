/*
 * Composes a mail and hands it off for sending, or for saving as a draft. On start the form is
 * filled from the host's FSMailModel if one is given, otherwise from an EmailModel. Drafts and
 * resends also restore mDraftId, mMailId, mCreateTime, mSendTime and mResources from the
 * failed-send list or from a fetched detail. Sending and leaving both commit typed input first,
 * then read the body from the RichEditor through requestContent before building an EmailSendArg or
 * EmailSaveDraftModel. The body waits in mBody until the editor page is ready, and mAttachments is
 * the list the attachment adapter shows.
 */
package com.sybefen.plugin.fsmail.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.fsmail.models.FSMailModel;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.adapters.FSMailAttachmentAdapter;
import com.sybefen.plugin.fsmail.business.FSMailAutoCompleteHelper;
import com.sybefen.plugin.fsmail.business.FSMailBusiness;
import com.sybefen.plugin.fsmail.business.FSMailBusinessHelper;
import com.sybefen.plugin.fsmail.business.FSMailSaveDraftHelper;
import com.sybefen.plugin.fsmail.business.FSMailSendEmailHelper;
import com.sybefen.plugin.fsmail.business.arguments.EmailSendArg;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailDetailCallback;
import com.sybefen.plugin.fsmail.business.results.EmailDetailResponseResult;
import com.sybefen.plugin.fsmail.business.results.ResourceResult;
import com.sybefen.plugin.fsmail.dialogfragments.FSMailChooseAttachmentMenuV4DialogFragment;
import com.sybefen.plugin.fsmail.interfaces.IAction;
import com.sybefen.plugin.fsmail.models.AttachmentModel;
import com.sybefen.plugin.fsmail.models.EmailItemModel;
import com.sybefen.plugin.fsmail.models.EmailModel;
import com.sybefen.plugin.fsmail.models.EmailSaveDraftModel;
import com.sybefen.plugin.fsmail.models.FSMailAccountModel;
import com.sybefen.plugin.fsmail.mvp.model.bean.FSMailContactsBean;
import com.sybefen.plugin.fsmail.richeditor.RichEditor;
import com.sybefen.plugin.fsmail.richeditor.RichEditorInterface;
import com.sybefen.plugin.fsmail.utils.ActivityHelper;
import com.sybefen.plugin.fsmail.utils.DialogFragmentHelper;
import com.sybefen.plugin.fsmail.utils.EmailUtils;
import com.sybefen.plugin.fsmail.utils.KeyboardHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 写邮件：新邮件(0)、草稿(4)、重发发送失败的邮件(6)，以及宿主交给的FSMailModel
 */
public class FSMailWriteEmailActivity extends FSMailBaseActivity {

    static final String KEY_TITLE = "key_title";
    static final String KEY_TYPE = "key_type";
    static final String KEY_EMAIL_MODEL = "key_email_model";
    static final String KEY_REPLY_EMAIL_MODEL = "key_reply_email_model";
    static final String KEY_FSMAIL_MODEL = "key_fsmail_model";

    /**
     * Only TYPE_DRAFT and TYPE_RESEND are ever compared here, so any other value behaves like
     * TYPE_NEW. TYPE_NEW is also the default when the extra is absent.
     */
    public static final int TYPE_NEW = 0;
    public static final int TYPE_DRAFT = 4;
    public static final int TYPE_RESEND = 6;

    /**
     * Separate codes let onActivityResult tell which recipient field a contacts result belongs to.
     */
    static final int REQUEST_CODE_CONTACTS_TO = 10101;
    static final int REQUEST_CODE_CONTACTS_CC = 10102;
    static final int REQUEST_CODE_CONTACTS_BCC = 10103;
    static final int REQUEST_CODE_ATTACHMENT = 10104;

    int mType;
    EmailModel mEmailModel;
    FSMailModel mFSMailModel;
    /**
     * Holds the draft id passed to send and save. It is 0 for a new mail, otherwise the draft or
     * server-failed mail id, or the draftId kept in a local failed-send record.
     */
    long mDraftId;
    /**
     * Holds the id of the mail being replied to, or the mailId of a restored failed-send record,
     * and 0 when neither applies.
     */
    long mMailId;
    /**
     * This is non-zero only when resending a local failed send. It then equals that record's
     * createTime.
     */
    long mCreateTime;
    long mSendTime;
    /**
     * Holds the body waiting for the editor page. It starts non-null so requestContent has a value
     * before the page is ready, and it becomes null once the first cursor report hands it to the
     * editor.
     */
    String mBody = "";

    FSMailAutoCompleteHelper mToHelper;
    FSMailAutoCompleteHelper mCcHelper;
    FSMailAutoCompleteHelper mBccHelper;
    EditText et_subject;
    RichEditor re_body;
    ListView lv_attachment;
    /**
     * The adapter is built on this same list, so it is only changed in place and then followed by
     * notifyDataSetChanged.
     */
    List<AttachmentModel> mAttachments = new ArrayList<>();
    /**
     * These resource results are copied into both the send argument and the draft.
     */
    List<ResourceResult> mResources = new ArrayList<>();
    FSMailAttachmentAdapter mAttachmentAdapter;

    /**
     * @param title      标题栏文本
     * @param type       0 新邮件, 4 编辑草稿, 6 重发发送失败的邮件
     * @param emailModel 预填的邮件（可为null）
     * @param replyModel 被回复的邮件（可为null），发送成功后标记为已回复
     */
    public static void startActivity(Context context, String title, int type, EmailModel emailModel,
                                     EmailModel replyModel) {
        Intent intent = new Intent(context, FSMailWriteEmailActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_EMAIL_MODEL, emailModel);
        intent.putExtra(KEY_REPLY_EMAIL_MODEL, replyModel);
        ActivityHelper.startActivity(context, intent);
    }

    /**
     * 宿主或网页交给的邮件，发送结果以它的uuid通知回去
     */
    public static void startActivity(Context context, FSMailModel fsMailModel) {
        Intent intent = new Intent(context, FSMailWriteEmailActivity.class);
        intent.putExtra(KEY_TITLE, context.getString(R.string.write_email));
        // No type extra is put, so initIntent reads TYPE_NEW and only the FSMailModel fills the
        // form.
        intent.putExtra(KEY_FSMAIL_MODEL, fsMailModel);
        ActivityHelper.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fsmail_write_email);
        // initView must run before initIntent, because filling the form uses the helpers, editor
        // and adapter it creates.
        initView();
        initIntent();
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.addLeftAction(getString(R.string.title_back), R.mipmap.btn_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title's back action goes through the same draft prompt as the back key.
                leave();
            }
        });
        mCommonTitleView.addRightAction(getString(R.string.send), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void initView() {
        initTitleEx();
        mToHelper = new FSMailAutoCompleteHelper(this, getString(R.string.receiver) + ":",
                (LinearLayout) findViewById(R.id.ll_email_receivers), -1, "to", null);
        mCcHelper = new FSMailAutoCompleteHelper(this, getString(R.string.cc) + ":",
                (LinearLayout) findViewById(R.id.ll_email_cc), -1, "cc", null);
        mBccHelper = new FSMailAutoCompleteHelper(this, getString(R.string.bcc) + ":",
                (LinearLayout) findViewById(R.id.ll_email_bcc), -1, "bcc", null);
        setContactsButton(R.id.fl_fsmail_add_receivers, mToHelper, REQUEST_CODE_CONTACTS_TO);
        setContactsButton(R.id.fl_fsmail_add_cc, mCcHelper, REQUEST_CODE_CONTACTS_CC);
        setContactsButton(R.id.fl_fsmail_add_bcc, mBccHelper, REQUEST_CODE_CONTACTS_BCC);

        et_subject = (EditText) findViewById(R.id.et_subject);
        re_body = (RichEditor) findViewById(R.id.re_body);
        re_body.listener = new RichEditorInterface.RichEditorListener() {
            @Override
            public void onCursorOffset(String offset) {
                // The first report means the page is ready for the body.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The null check makes only the first report apply the pending body, so
                        // later cursor reports leave the user's edits alone.
                        if (mBody != null) {
                            re_body.setHtml(mBody);
                            mBody = null;
                        }
                    }
                });
            }
        };

        lv_attachment = (ListView) findViewById(R.id.lv_attachment);
        mAttachmentAdapter = new FSMailAttachmentAdapter(this, lv_attachment, 0, mAttachments);
        mAttachmentAdapter.setEditMode(true);
        lv_attachment.setAdapter(mAttachmentAdapter);
        findViewById(R.id.ll_choose_attachment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAttachmentMenu();
            }
        });
    }

    private void setContactsButton(int id, final FSMailAutoCompleteHelper helper, final int requestCode) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current chips are passed as the picker's starting selection, and what it
                // returns replaces this field in onActivityResult.
                FSMailContactsActivity.startActivityForResult(FSMailWriteEmailActivity.this, requestCode,
                        EmailUtils.toContactsBeans(helper.getRecipients()));
            }
        });
    }

    private void initIntent() {
        Intent intent = getIntent();
        mCommonTitleView.setMiddleText(intent.getStringExtra(KEY_TITLE));
        mType = intent.getIntExtra(KEY_TYPE, TYPE_NEW);
        mEmailModel = (EmailModel) intent.getSerializableExtra(KEY_EMAIL_MODEL);
        mFSMailModel = (FSMailModel) intent.getSerializableExtra(KEY_FSMAIL_MODEL);
        EmailModel replyModel = (EmailModel) intent.getSerializableExtra(KEY_REPLY_EMAIL_MODEL);
        // The replied mail's id goes into mMailId, which startSend passes on as sendArg.mailId. A
        // restored failed-send record below may overwrite it.
        if (replyModel != null) {
            mMailId = replyModel.id;
        }

        // The host's FSMailModel wins: when both models are given, the EmailModel is ignored and
        // no draft or resend state is restored.
        if (mFSMailModel != null) {
            fillFromFSMailModel(mFSMailModel);
        } else if (mEmailModel != null) {
            fillFromEmailModel(mEmailModel);
            if (mType == TYPE_RESEND && mEmailModel.failedId > 0) {
                // A send that failed on this device: keep its record's identity and first failure time.
                mCreateTime = mEmailModel.failedId;
                // Records are matched on createTime. With no match, the ids set so far stay. If
                // several match, the last one's ids win, and every match appends its resources
                // after those already copied from the EmailModel.
                for (EmailSendArg arg : FSMailBusinessHelper.loadFailedSendList()) {
                    if (arg.createTime == mCreateTime) {
                        mSendTime = arg.sendTime;
                        mDraftId = arg.draftId;
                        mMailId = arg.mailId;
                        mResources.addAll(arg.resourceResults);
                    }
                }
            } else if ((mType == TYPE_DRAFT || mType == TYPE_RESEND) && mEmailModel.id > 0) {
                // A draft, or a send that failed on the server: the list row has no body, fetch it.
                mDraftId = mEmailModel.id;
                // A resend with failedId 0 and a positive id also lands here, leaving mCreateTime
                // at 0, which later keeps the signature off.
                loadDetail(mEmailModel.id);
            }
        }
    }

    /**
     * Recipients are appended, not replaced, so a caller refilling an already filled form must
     * clear the helpers first, as loadDetail does.
     */
    private void fillFromEmailModel(EmailModel model) {
        addRecipients(mToHelper, model.toList);
        addRecipients(mCcHelper, model.ccList);
        addRecipients(mBccHelper, model.bccList);
        et_subject.setText(model.subject);
        setBody(model.body);
        mAttachments.clear();
        if (model.attachmentList != null) {
            mAttachments.addAll(model.attachmentList);
        }
        mResources.clear();
        if (model.resources != null) {
            mResources.addAll(model.resources);
        }
        mAttachmentAdapter.notifyDataSetChanged();
    }

    private void fillFromFSMailModel(FSMailModel model) {
        addRecipients(mToHelper, EmailUtils.toEmailItemModels(model.to));
        addRecipients(mCcHelper, EmailUtils.toEmailItemModels(model.cc));
        addRecipients(mBccHelper, EmailUtils.toEmailItemModels(model.bcc));
        et_subject.setText(model.subject);
        setBody(model.body);
        // Each path becomes a local attachment to upload at send time. No existence check is made,
        // so a missing path gets size 0 from File.length.
        if (model.attachment != null) {
            for (String path : model.attachment) {
                addLocalAttachment(new File(path));
            }
        }
    }

    private void addRecipients(FSMailAutoCompleteHelper helper, List<EmailItemModel> list) {
        if (list == null) {
            return;
        }
        List<EmailItemModel> models = new ArrayList<>();
        for (EmailItemModel item : list) {
            // Entries without an address are dropped. A missing nickname is written into the item
            // itself, so the caller's objects change.
            if (item == null || TextUtils.isEmpty(item.email)) {
                continue;
            }
            if (TextUtils.isEmpty(item.nickname)) {
                item.nickname = EmailUtils.getDisplayName(item);
            }
            models.add(item);
        }
        helper.addModels(models);
    }

    private void setBody(String body) {
        body = body == null ? "" : body;
        // Until the editor reports ready, the body is kept in mBody and applied on the first
        // cursor report.
        if (re_body.isReady()) {
            re_body.setHtml(body);
        } else {
            mBody = body;
        }
    }

    private void loadDetail(long id) {
        showBaseLoadingDialog();
        FSMailBusiness.getMessageDetail(id, new OnEmailDetailCallback() {
            @Override
            public void onSuccess(EmailDetailResponseResult result) {
                hideBaseLoadingDialog();
                // errorCode 0 with no data is shown as a server error. Every other non-zero code
                // is handled by the branches below.
                if (result == null || (result.errorCode == 0 && result.data == null)) {
                    ToastUtils.show(getString(R.string.server_error));
                } else if (result.errorCode == 0) {
                    // initIntent already added the list row's recipients, so clearing here keeps
                    // the detail's recipients from being added twice.
                    mToHelper.clearItems();
                    mCcHelper.clearItems();
                    mBccHelper.clearItems();
                    fillFromEmailModel(EmailUtils.toEmailDetailModel(result.data));
                } else if (result.errorCode == FSMailBusiness.errorCode10005
                        || result.errorCode == FSMailBusiness.errorCode10011) {
                    // errorCode10005 and errorCode10011 open the password update dialog instead of
                    // a toast.
                    DialogFragmentHelper.showUpdatePwdDialog(FSMailWriteEmailActivity.this);
                } else {
                    ToastUtils.show(result.errorMessage);
                }
            }

            @Override
            public void onFailure(WebApiFailureType type, int httpCode, String errMsg, int errCode, int traceId) {
                hideBaseLoadingDialog();
                ToastUtils.show(WebApiFailureType.getToastShowText(type, errMsg));
            }
        });
    }

    private void showAttachmentMenu() {
        FSMailChooseAttachmentMenuV4DialogFragment menu = new FSMailChooseAttachmentMenuV4DialogFragment();
        // The picture entry limits the picker to images, and the folder entry accepts any type.
        menu.picMenuCallback = new Runnable() {
            @Override
            public void run() {
                pickAttachment("image/*");
            }
        };
        menu.folderMenuCallback = new Runnable() {
            @Override
            public void run() {
                pickAttachment("*/*");
            }
        };
        menu.show(getSupportFragmentManager(), null);
    }

    private void pickAttachment(String mimeType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        // CATEGORY_OPENABLE asks for content that can be opened as a stream, which toLocalFile
        // does with openInputStream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_CODE_ATTACHMENT);
    }

    private void addLocalAttachment(File file) {
        AttachmentModel attachment = new AttachmentModel();
        attachment.filePath = file.getAbsolutePath();
        attachment.fileName = file.getName();
        // The size is read once, when the attachment is added.
        attachment.fileSize = file.length();
        mAttachments.add(attachment);
        mAttachmentAdapter.notifyDataSetChanged();
    }

    /**
     * A picked document is copied into the cache, since the upload needs a file path.
     */
    private File toLocalFile(Uri uri) {
        // A file URI already names a path, so it is used in place without copying.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // The last path segment is the name used when the provider gives no display name.
        String name = uri.getLastPathSegment();
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            if (cursor.moveToFirst() && index >= 0) {
                name = cursor.getString(index);
            }
            cursor.close();
        }
        // Each pick gets a fresh directory named by the current time in milliseconds, so two picks
        // with the same file name do not overwrite each other. For example, a picked "a.pdf" lands
        // in fsmail_attachments/<millis>/a.pdf under the cache.
        File dir = new File(getCacheDir(), "fsmail_attachments/" + System.currentTimeMillis());
        dir.mkdirs();
        // Only the last part of the name is kept, so a display name containing slashes still lands
        // directly in dir.
        File file = new File(dir, new File(name).getName());
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            // Any failure to open or copy returns null, and onActivityResult then adds nothing.
            return null;
        }
        return file;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result without data is ignored, whatever its result code.
        if (data == null) {
            return;
        }
        if (requestCode == FSMailEditEmailAddressActivity.REQUEST_CODE
                && resultCode == FSMailEditEmailAddressActivity.RESULT_CODE) {
            EmailItemModel model = (EmailItemModel) data.getSerializableExtra(
                    FSMailEditEmailAddressActivity.KEY_EMAIL_ITEM_MODEL);
            // Only the helper whose chip was opened has an edit pending.
            mToHelper.updateModel(model);
            mCcHelper.updateModel(model);
            mBccHelper.updateModel(model);
        } else if (requestCode == REQUEST_CODE_CONTACTS_TO || requestCode == REQUEST_CODE_CONTACTS_CC
                || requestCode == REQUEST_CODE_CONTACTS_BCC) {
            // The picker answers with RESULT_CANCELED, so only the data is checked.
            ArrayList<FSMailContactsBean> contacts = data.getParcelableArrayListExtra(
                    FSMailContactsActivity.SELECTED_CONTACTS);
            if (contacts == null) {
                return;
            }
            FSMailAutoCompleteHelper helper = requestCode == REQUEST_CODE_CONTACTS_TO ? mToHelper
                    : requestCode == REQUEST_CODE_CONTACTS_CC ? mCcHelper : mBccHelper;
            // The picker's selection replaces this field's recipients rather than adding to them,
            // which matches the starting selection sent in setContactsButton.
            helper.clearItems();
            addRecipients(helper, EmailUtils.toEmailItemModelsFromContacts(contacts));
        } else if (requestCode == REQUEST_CODE_ATTACHMENT && resultCode == RESULT_OK
                && data.getData() != null) {
            File file = toLocalFile(data.getData());
            // The existence check also covers a file URI whose path no longer exists.
            if (file != null && file.exists()) {
                addLocalAttachment(file);
            }
        }
    }

    /**
     * Reads the body from the editor; before the page is ready the body given at start is used.
     */
    private void requestContent(final IAction action) {
        // When the editor is not ready, the action runs at once on the caller's thread. Otherwise
        // it runs later, when requestData answers.
        if (!re_body.isReady()) {
            action.execute(mBody == null ? "" : mBody);
            return;
        }
        re_body.requestData(new IAction() {
            @Override
            public void execute(final Object obj) {
                // The answer is moved to the UI thread because both actions read views, show a
                // dialog or close the screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RichEditorInterface.DataModel model = (RichEditorInterface.DataModel) obj;
                        // A null model or null content counts as an empty body.
                        action.execute(model == null || model.content == null ? "" : model.content);
                    }
                });
            }
        });
    }

    private List<String> getAddresses(FSMailAutoCompleteHelper helper) {
        return EmailUtils.splitAddresses(helper.getRecipientsText());
    }

    private boolean isValidRecipients(FSMailAutoCompleteHelper helper, boolean required) {
        String text = helper.getRecipientsText();
        // An optional field passes when its text is empty, while a required one must hold a valid
        // address list. For example, empty Cc text gives true, but empty To text goes to
        // isValidAddressList.
        return (!required && TextUtils.isEmpty(text)) || EmailUtils.isValidAddressList(text);
    }

    private void commitInput() {
        View focus = getCurrentFocus();
        if (focus != null) {
            // Losing focus turns text still typed in a recipient field into a chip.
            focus.clearFocus();
            // The keyboard is hidden using the same view that had focus.
            KeyboardHelper.hideKeyboard(this, focus);
        }
    }

    private void send() {
        // Input is committed first so text still being typed counts in the recipient checks below.
        commitInput();
        if (mToHelper.getRecipients().size() == 0) {
            ToastUtils.show(getString(R.string.please_input) + getString(R.string.receiver));
            return;
        }
        if (!isValidRecipients(mToHelper, true) || !isValidRecipients(mCcHelper, false)
                || !isValidRecipients(mBccHelper, false)) {
            ToastUtils.show(getString(R.string.invalid_email));
            return;
        }
        // Sending waits for the body, which may arrive later from the editor page.
        requestContent(new IAction() {
            @Override
            public void execute(Object content) {
                startSend((String) content);
            }
        });
    }

    private void startSend(String content) {
        EmailSendArg sendArg = new EmailSendArg();
        FSMailAccountModel account = FSMailBusinessHelper.loadAccount();
        if (account != null) {
            sendArg.accountId = account.id;
            // 服务器上发送失败的邮件重发时，正文已带有签名
            if (mType != TYPE_RESEND || mCreateTime > 0) {
                sendArg.signature = account.signature;
            }
        }
        sendArg.toAddresses = getAddresses(mToHelper);
        sendArg.ccAddresses = getAddresses(mCcHelper);
        sendArg.bccAddresses = getAddresses(mBccHelper);
        sendArg.subject = et_subject.getText().toString();
        sendArg.content = content;
        sendArg.draftId = mDraftId;
        sendArg.mailId = mMailId;
        // createTime identifies the send in the failed-send list.
        sendArg.createTime = mCreateTime > 0 ? mCreateTime : System.currentTimeMillis();
        sendArg.sendTime = mSendTime;
        sendArg.resourceResults.addAll(mResources);
        List<String> paths = new ArrayList<>();
        for (AttachmentModel attachment : mAttachments) {
            // An attachment with neither fileId nor fileUrl exists only on the device and goes as
            // a path to upload. The rest are already on the server and go as AttachmentArg.
            if (TextUtils.isEmpty(attachment.fileId) && TextUtils.isEmpty(attachment.fileUrl)) {
                paths.add(attachment.filePath);
            } else {
                sendArg.attachmentArgs.add(toAttachmentArg(attachment));
            }
        }
        // The host's model is passed on as given; otherwise the helper gets one built from
        // sendArg.
        FSMailModel model = mFSMailModel != null ? mFSMailModel : EmailUtils.toFSMailModel(sendArg);
        new FSMailSendEmailHelper(this).startSend(sendArg, paths, model);
        // The screen closes right after the hand-off, with no draft prompt, and nothing here waits
        // for the send outcome.
        cancelSendAndClose();
    }

    private EmailSendArg.AttachmentArg toAttachmentArg(AttachmentModel attachment) {
        EmailSendArg.AttachmentArg arg = new EmailSendArg.AttachmentArg();
        arg.index = attachment.index;
        arg.name = attachment.fileName;
        arg.fileId = attachment.fileId;
        arg.url = attachment.fileUrl;
        arg.size = attachment.fileSize;
        return arg;
    }

    private void saveDraft(String content) {
        EmailSaveDraftModel model = new EmailSaveDraftModel();
        // mDraftId is 0 for a new mail and the loaded or restored draft id otherwise.
        model.id = mDraftId;
        model.toList = getAddresses(mToHelper);
        model.ccList = getAddresses(mCcHelper);
        model.bccList = getAddresses(mBccHelper);
        model.subject = et_subject.getText().toString();
        model.content = content;
        model.resources.addAll(mResources);
        List<String> paths = new ArrayList<>();
        // This is the same split as in startSend: device-only files go as paths, and server-held
        // ones go as attachment args.
        for (AttachmentModel attachment : mAttachments) {
            if (TextUtils.isEmpty(attachment.fileId) && TextUtils.isEmpty(attachment.fileUrl)) {
                paths.add(attachment.filePath);
            } else {
                model.attachments.add(toAttachmentArg(attachment));
            }
        }
        // This method itself never calls finish.
        new FSMailSaveDraftHelper(this).saveDraft(model, paths);
    }

    /**
     * Leaving a mail with content asks whether to keep it as a draft.
     */
    private void leave() {
        commitInput();
        requestContent(new IAction() {
            @Override
            public void execute(final Object content) {
                // The body tested here is the editor content from requestContent. All six parts
                // must be empty to skip the prompt, so a subject alone is enough to ask.
                boolean empty = mToHelper.getRecipients().size() == 0 && mCcHelper.getRecipients().size() == 0
                        && mBccHelper.getRecipients().size() == 0 && et_subject.length() == 0
                        && TextUtils.isEmpty((String) content) && mAttachments.size() == 0;
                if (empty) {
                    cancelSendAndClose();
                    return;
                }
                // The neutral button sets no handler, so choosing it leaves the screen open with
                // its content.
                new MaterialDialog.Builder(FSMailWriteEmailActivity.this)
                        .content(getString(R.string.save_draft) + "?")
                        .positiveText(R.string.save_draft)
                        .negativeText(R.string.discard_draft)
                        .neutralText(R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                saveDraft((String) content);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                cancelSendAndClose();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Closes the screen without asking about a draft.
     */
    public void cancelSendAndClose() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key alone does not finish the screen.
        leave();
    }
}
