/*
 * Saves the draft written in FSMailWriteEmailActivity, uploading any attachment files first.
 * saveDraft stores the model and paths in fields, shows the loading dialog and continues on a new
 * thread. When there are attachments, the upload reply is handled on the Handler's thread, and
 * each uploaded file becomes an AttachmentArg appended to the model before submitDraft runs.
 * submitDraft copies the model into a new EmailSaveDraftModel and sends it through
 * FSMailBusiness.saveDraft. Every outcome hides the loading dialog; success also shows a toast,
 * asks a live FSMailActivity to refresh its folder and closes the writer activity.
 */
package com.sybefen.plugin.fsmail.business;

import android.os.Handler;
import android.text.TextUtils;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.activities.FSMailActivity;
import com.sybefen.plugin.fsmail.activities.FSMailWriteEmailActivity;
import com.sybefen.plugin.fsmail.business.arguments.EmailSendArg;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailSaveDraftCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnMultiFileUploadCallback;
import com.sybefen.plugin.fsmail.business.results.EmailSaveDraftResult;
import com.sybefen.plugin.fsmail.business.results.MultiFileUploadResult;
import com.sybefen.plugin.fsmail.business.results.UploadFileResult;
import com.sybefen.plugin.fsmail.models.EmailSaveDraftModel;
import com.sybefen.plugin.fsmail.models.FSMailActivityEventBusModel;
import com.sybefen.plugin.fsmail.utils.DialogFragmentHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FSMailSaveDraftHelper {

    /**
     * The writer screen that owns the loading dialog; it is closed only after a successful save.
     */
    FSMailWriteEmailActivity activity;
    EmailSaveDraftModel draftModel;
    List<String> attachmentPaths;
    /**
     * Created with the Looper of the thread that constructs the helper; upload results are posted
     * here so that toasts and dialog calls leave the upload callback's thread.
     */
    Handler handler = new Handler();

    public FSMailSaveDraftHelper(FSMailWriteEmailActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call overwrites the stored model and paths. The network work then runs on a new thread,
     * so the caller returns as soon as the dialog is shown.
     */
    public void saveDraft(EmailSaveDraftModel model, List<String> paths) {
        this.draftModel = model;
        this.attachmentPaths = paths;
        this.activity.showBaseLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadPendingAttachments();
            }
        }).start();
    }

    private void uploadPendingAttachments() {
        // Null or empty paths skip the upload and submit the draft directly.
        if (attachmentPaths != null && attachmentPaths.size() > 0) {
            uploadAttachments(attachmentPaths);
        } else {
            submitDraft();
        }
    }

    /**
     * 上传附件
     */
    private void uploadAttachments(List<String> paths) {
        FSMailBusiness.uploadFiles(paths, new OnMultiFileUploadCallback() {
            // Upload progress is ignored here; only the loading dialog shows that work is going
            // on.
            @Override
            public void onProgress(long l, long l1) {

            }

            @Override
            public void onSuccess(final MultiFileUploadResult multiFileUploadResult) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null reply, or an errorCode 0 reply with no files, counts as a server
                        // error and ends the save with the dialog hidden.
                        if (multiFileUploadResult == null) {
                            //上传失败
                            ToastUtils.show(activity.getString(R.string.server_error));
                            activity.hideBaseLoadingDialog();
                        } else if (multiFileUploadResult.errorCode == 0) {
                            if (multiFileUploadResult.data == null || multiFileUploadResult.data.
                                    size() == 0) {
                                //上传失败
                                ToastUtils.show(activity.getString(R.string.server_error));
                                activity.hideBaseLoadingDialog();
                            } else {
                                // Each uploaded file's metadata is appended to
                                // draftModel.attachments, which must already be a non-null list;
                                // attachments already on the draft are kept.
                                for (int i = 0; i < multiFileUploadResult.data.size(); i++) {
                                    UploadFileResult fileArg = multiFileUploadResult.data.get(i);
                                    EmailSendArg.AttachmentArg arg = new EmailSendArg.AttachmentArg();
                                    arg.name = fileArg.name;
                                    arg.fileId = fileArg.fileId;
                                    arg.url = fileArg.url;
                                    arg.size = fileArg.size;
                                    arg.contentType = fileArg.contentType;
                                    draftModel.attachments.add(arg);
                                }
                                //上传成功
                                submitDraft();
                            }
                        } else if (multiFileUploadResult.errorCode == FSMailBusiness.
                                errorCode10005) {
                            // errorCode10005 stops the save and opens the password update dialog
                            // instead of showing a toast.
                            activity.hideBaseLoadingDialog();
                            DialogFragmentHelper.showUpdatePwdDialog(activity);
                        } else {
                            ToastUtils.show(multiFileUploadResult.errorMessage);
                            activity.hideBaseLoadingDialog();
                        }
                    }
                });
            }

            @Override
            public void onError(int statusCode, final String errorMessage) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String errorMsg = errorMessage;
                        // An empty error text falls back to the generic network error string.
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = activity.getString(R.string.net_error);
                        }
                        ToastUtils.show(errorMsg);
                        activity.hideBaseLoadingDialog();
                    }
                });
            }
        });
    }


    /**
     * Copies the fields into a new model; attachments is assigned by reference, so it is the same
     * list object as draftModel's.
     */
    private void submitDraft() {
        EmailSaveDraftModel arg = new EmailSaveDraftModel();
        arg.id = draftModel.id;
        arg.toList = draftModel.toList;
        arg.ccList = draftModel.ccList;
        arg.bccList = draftModel.bccList;
        arg.subject = draftModel.subject;
        arg.content = draftModel.content;
        arg.attachments = draftModel.attachments;
        arg.resources = draftModel.resources;

        // The reply is handled like the upload reply: null means a server error, errorCode10005
        // opens the password dialog, and any other nonzero code shows the server's message.
        FSMailBusiness.saveDraft(arg, new OnEmailSaveDraftCallback() {
            @Override
            public void onSuccess(EmailSaveDraftResult result) {
                if (result == null) {
                    activity.hideBaseLoadingDialog();
                    ToastUtils.show(activity.getString(R.string.server_error));
                } else if (result.errorCode == 0) {
                    activity.hideBaseLoadingDialog();
                    ToastUtils.show(activity.getString(R.string.save_draft_success));
                    // The folder refresh event is posted only while the mail list activity is
                    // alive.
                    if (FSMailActivity.isAlive) {
                        EventBus.getDefault().post(new FSMailActivityEventBusModel(FSMailActivityEventBusModel.REFRESH_MAIL_FOLDER));
                    }
                    // Closing happens only on success; after any failure the writer stays open
                    // with its content.
                    activity.cancelSendAndClose();
                } else if (result.errorCode == FSMailBusiness.errorCode10005) {
                    activity.hideBaseLoadingDialog();
                    DialogFragmentHelper.showUpdatePwdDialog(activity);
                } else {
                    activity.hideBaseLoadingDialog();
                    ToastUtils.show(result.errorMessage);
                }
            }

            @Override
            public void onFailure(WebApiFailureType failureType, int errorCode, String errorMessage, int statusCode, int statusCode1) {
                // The toast shows the failure type's exception text; the other failure arguments
                // are not shown.
                activity.hideBaseLoadingDialog();
                ToastUtils.show(failureType.getExceptionText());
            }
        });
    }


}
