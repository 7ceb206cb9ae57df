/*
 * Sends an email in the background and reports it through the host's send notification. The flow
 * is an optional attachment upload, then the send request, then status polling until the server
 * reports a final state. startSend stores the argument, model and paths, shows the notification,
 * and after two seconds starts a new thread for beginSend, which opens a UE session. Upload
 * replies are posted to the Handler, and a successful upload leads to sendEmail. An accepted send
 * notifies listeners and starts a Timer that polls getSendStatus every two seconds. Status 3
 * finishes with notifications and list events; status 4 and every failure before polling go to
 * onSendFailed, which can save the send as a failed record.
 */
package com.sybefen.plugin.fsmail.business;

import android.os.Handler;
import android.view.View;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.dialogs.ComDialog;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.file.beans.FileInfo;
import com.mibetra.fs.pluginapi.fsmail.models.FSMailModel;
import com.mibetra.fs.pluginapi.fsmail.models.FSMailSendStatusModel;
import com.sybefen.dataimpl.jsapi.IFSMailSendStatus;
import com.sybefen.dataimpl.msg.SingletonObjectHolder;
import com.sybefen.fscommon.files.FileUtil;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.BaseActivity;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.activities.FSMailActivity;
import com.sybefen.plugin.fsmail.business.arguments.EmailSendArg;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailSendCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailSendStatusCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnMultiFileUploadCallback;
import com.sybefen.plugin.fsmail.business.results.EmailSendResult;
import com.sybefen.plugin.fsmail.business.results.EmailSendStatusResponseResult;
import com.sybefen.plugin.fsmail.business.results.EmailSendStatusResult;
import com.sybefen.plugin.fsmail.business.results.MultiFileUploadResult;
import com.sybefen.plugin.fsmail.business.results.UploadFileResult;
import com.sybefen.plugin.fsmail.models.AttachmentModel;
import com.sybefen.plugin.fsmail.models.FSMailActivityEventBusModel;
import com.sybefen.plugin.fsmail.network.NetUtils;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrTypeEnum;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FSMailSendEmailHelper {

    /**
     * The request body that upload results are appended to; it is also what gets saved as the
     * failed record.
     */
    EmailSendArg sendArg;
    /**
     * The mail model whose uuid identifies this send in the status event and in the plugin
     * callback.
     */
    FSMailModel model;
    BaseActivity activity;
    /**
     * Paths are only added by startSend and only cleared after a successful upload, so repeated
     * startSend calls accumulate them.
     */
    List<String> attachmentPaths = new ArrayList<>();
    /**
     * Bound to the constructing thread's Looper; it provides the two-second start delay and moves
     * callbacks onto that thread.
     */
    Handler handler = new Handler();
    /**
     * The UE session opened in beginSend; the upload and send branches either end it or report an
     * error to it.
     */
    UeEventSession ueSession;

    public FSMailSendEmailHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The notification appears at once, while the real work starts two seconds later on a new
     * thread, so the caller returns immediately.
     */
    public void startSend(EmailSendArg sendArg, List<String> paths, FSMailModel model) {
        this.sendArg = sendArg;
        this.model = model;
        if (paths != null && paths.size() > 0) {
            attachmentPaths.addAll(paths);
        }
        HostInterfaceManager.getFSMailSendEmailNotification().showSendEmailNotification();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        beginSend();
                    }
                }).start();
            }
        }, 2000);
    }

    private void beginSend() {
        // The session is opened before any network check, so even a no-network exit has a session
        // to end.
        ueSession = FSMailUEStateHelper.startSession("FM_SendMail_App");
        if (attachmentPaths.size() > 0) {
            uploadAttachments(attachmentPaths);
        } else {
            sendEmail();
        }
    }

    /**
     * 上传附件
     *
     * @param paths
     */
    private void uploadAttachments(List<String> paths) {
        // Without a network, the session ends without an error report and the failure goes through
        // onNoNetwork.
        if (!NetUtils.isNetworkAvailable()) {
            FSMailUEStateHelper.endSession(ueSession);
            onNoNetwork();
            return;
        }
        FSMailBusiness.uploadFiles(paths, new OnMultiFileUploadCallback() {
            @Override
            public void onProgress(final long uploadBytes, final long totalBytes) {
                // Notification progress is scaled to 0–90, leaving the rest for the send and
                // status steps. The notification updates only when the 0–100 percentage is a
                // multiple of 5. Example: 450 of 1000 bytes gives tag 45, so progress 40 is
                // posted.
                int progress = (int) (90.0 * uploadBytes / totalBytes);
                int tag = (int) (100.0 * uploadBytes / totalBytes);
                if (tag % 5 == 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            HostInterfaceManager.getFSMailSendEmailNotification().
                                    updateSendEmailProgress(progress);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final MultiFileUploadResult multiFileUploadResult) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null reply, or an errorCode 0 reply with no files, is reported as a
                        // server error and saved as a failed send.
                        if (multiFileUploadResult == null) {
                            //上传失败
                            FSMailUEStateHelper.reportErrorType(ueSession,
                                    ErrTypeEnum.Biz_Error, "server_error",
                                    "MultiFileUploadResult=null");
                            onSendFailed(true);
                        } else if (multiFileUploadResult.errorCode == 0) {
                            if (multiFileUploadResult.data == null || multiFileUploadResult.data.
                                    size() == 0) {
                                //上传失败
                                FSMailUEStateHelper.reportErrorType(ueSession,
                                        ErrTypeEnum.Biz_Error, "server_error",
                                        "MultiFileUploadResult.data=null or " +
                                                "MultiFileUploadResult.size=0");
                                onSendFailed(true);
                            } else {
                                // Each uploaded file becomes an AttachmentArg in
                                // sendArg.attachmentArgs, which is sent with the message.
                                for (int i = 0; i < multiFileUploadResult.data.size(); i++) {
                                    UploadFileResult fileArg = multiFileUploadResult.data.get(i);
                                    EmailSendArg.AttachmentArg arg = new EmailSendArg
                                            .AttachmentArg();
                                    arg.name = fileArg.name;
                                    arg.fileId = fileArg.fileId;
                                    arg.url = fileArg.url;
                                    arg.size = fileArg.size;
                                    arg.contentType = fileArg.contentType;
                                    sendArg.attachmentArgs.add(arg);
                                }
                                // Uploaded: a later failure keeps them as attachmentArgs only.
                                attachmentPaths.clear();
                                //上传成功
                                sendEmail();
                            }
                        } else {
                            // Any other error code shows the server's message before the send
                            // fails.
                            String errorMessage = multiFileUploadResult.errorMessage;
                            FSMailUEStateHelper.reportErrorType(ueSession, ErrTypeEnum.
                                    Biz_Error, "send_email_error",
                                    errorMessage);
                            ToastUtils.show(errorMessage);
                            onSendFailed(true);
                        }
                    }
                });
            }

            @Override
            public void onError(int statusCode, String errorMessage) {
                // The failure handling is posted to the Handler, while the session handling below
                // runs on the callback's own thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSendFailed(true);
                    }
                });
                // statusCode -1 ends the session without an error code; any other code is reported
                // together with its message.
                if (statusCode == -1) {
                    FSMailUEStateHelper.endSession(ueSession);
                } else {
                    FSMailUEStateHelper.reportErrorCode(ueSession, statusCode,
                            errorMessage);
                }
            }
        });
    }

    /**
     * Runs on the worker thread; the toast and the failure dialog need the UI thread.
     */
    private void onNoNetwork() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(activity.getString(R.string.toast_net_invalid_error));
                onSendFailed(true);
            }
        });
    }

    /**
     * Posts an FSMailSendStatusModel on EventBus, then calls only the first IFSMailSendStatus
     * object found in SingletonObjectHolder, if there is one.
     */
    private void notifySendStatus(boolean success) {
        EventBus.getDefault().post(new FSMailSendStatusModel(model.uuid, success));
        List objList = SingletonObjectHolder.getInstance().
                findObjects(IFSMailSendStatus.class);
        if (objList == null || objList.size() <= 0) {
            return;
        }
        IFSMailSendStatus plugin = (IFSMailSendStatus) objList.get(0);
        if (null != plugin) {
            plugin.callback(model, success);
        }
    }

    private void sendEmail() {
        // The network is checked here too, since sendEmail is also reached after an upload that
        // may have taken a long time.
        if (!NetUtils.isNetworkAvailable()) {
            FSMailUEStateHelper.endSession(ueSession);
            onNoNetwork();
            return;
        }
        // Progress moves to 90 before the request, the upper bound of the upload scale.
        handler.post(new Runnable() {
            @Override
            public void run() {
                HostInterfaceManager.getFSMailSendEmailNotification().updateSendEmailProgress(90);
            }
        });
        FSMailBusiness.sendMessage(sendArg, new OnEmailSendCallback() {
            @Override
            public void onSuccess(EmailSendResult arg) {
                // A null reply, a nonzero errorCode or negative data counts as a failure; data of
                // zero or more is the send id used for polling.
                if (arg == null) {
                    // EmailSendResult=null
                    FSMailUEStateHelper.reportErrorType(ueSession, ErrTypeEnum.Biz_Error,
                            "server_error", "EmailSendResult=null");
                    onSendFailed(true);
                } else if (arg.errorCode != 0) {
                    String errorMessage = arg.errorMessage;
                    FSMailUEStateHelper.reportErrorType(ueSession, ErrTypeEnum.Biz_Error,
                            "send_email_error", errorMessage);
                    ToastUtils.show(errorMessage);
                    onSendFailed(true);
                } else if (arg.data < 0) {
                    String errorMessage = activity.getString(R.string.email_send_failed);
                    FSMailUEStateHelper.reportErrorType(ueSession, ErrTypeEnum.Biz_Error,
                            "send_email_error", errorMessage);
                    onSendFailed(true);
                } else {
                    FSMailUEStateHelper.endSession(ueSession);
                    // Listeners hear of success as soon as the send is accepted, before polling
                    // confirms delivery.
                    notifySendStatus(true);
                    EventBus.getDefault().post(new FSMailActivityEventBusModel(
                            FSMailActivityEventBusModel.UPDATE_EMAIL_REPLY_STATE,
                            sendArg.mailId));
                    // Polling uses the returned id; draftId is passed along so that a confirmed
                    // send can remove the draft from the list.
                    startStatusPolling(arg.data, sendArg.draftId);
                }
            }

            @Override
            public void onFailure(WebApiFailureType arg0, int arg1, String arg2, int arg3, int arg4) {
                // Codes -1 and -2, or no network speed, end the session without an error report;
                // any other code is reported with the exception text.
                if (arg1 == -1 || arg1 == -2 || NetUtils.isNoSpeed()) {
                    //网络不佳
                    FSMailUEStateHelper.endSession(ueSession);
                } else {
                    FSMailUEStateHelper.reportErrorCode(ueSession, arg1, arg0.getExceptionText());
                }
                onSendFailed(true);
            }
        });
    }

    /**
     * Non-null only while polling is running, which stops startStatusPolling from creating a
     * second timer.
     */
    Timer progressTimer;

    private void startStatusPolling(final long sendId, final long draftId) {
        if (progressTimer == null) {
            progressTimer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    querySendStatus(sendId, draftId);
                }
            };
            // The first query runs at once, then one runs every two seconds on the Timer's own
            // thread until stopStatusPolling cancels it.
            progressTimer.schedule(task, 0, 2000);
        }
    }

    private void stopStatusPolling() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Queries a single send id; any status other than 3 or 4 leaves the timer running for the next
     * tick.
     */
    private void querySendStatus(final long sendId, final long draftId) {
        List<Long> list = new ArrayList<>();
        list.add(sendId);

        FSMailBusiness.getSendStatus(list, new OnEmailSendStatusCallback() {
            @Override
            public void onSuccess(EmailSendStatusResponseResult arg) {
                if (arg == null) {
                    // A null reply stops polling without notifying anyone, while a nonzero
                    // errorCode or empty data lets polling continue.
                    stopStatusPolling();
                } else if (arg.errorCode == 0) {
                    if (arg.data != null && arg.data.size() != 0) {
                        final EmailSendStatusResult result = arg.data.get(0);
                        if (result.status == 3) {
                            //发送成功
                            stopStatusPolling();
                            HostInterfaceManager.getFSMailSendEmailNotification().
                                    updateSendEmailProgress(100);
                            // After one second the progress notification is replaced by a success
                            // notification, which is itself hidden two seconds later.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    HostInterfaceManager.getFSMailSendEmailNotification().
                                            hideSendEmailNotification();
                                    String successMessage = "邮件发送成功";
                                    HostInterfaceManager.getFSNotification().showNotification(
                                            successMessage, "");
                                    ToastUtils.show(successMessage);
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            HostInterfaceManager.getFSNotification().hideNotification();
                                        }
                                    }, 2000);
                                    // A retried send that came from a saved failed send has a
                                    // sendTime; its record, keyed by createTime, is removed.
                                    if (sendArg.sendTime > 0) {
                                        FSMailBusinessHelper.removeFailedSend(sendArg.createTime);
                                    }
                                    EventBus.getDefault().post(new FSMailActivityEventBusModel
                                            (FSMailActivityEventBusModel.UPDATE_EMAIL_SEND_FAILED_NUM));
                                    int folderType = FSMailBusinessHelper.getCurrentFolderType();
                                    // Only folder types 4 and 2 get removal events: one for the
                                    // draft id and one for the failed record keyed by createTime.
                                    if (folderType == 4 || folderType == 2) {
                                        EventBus.getDefault().post(new FSMailActivityEventBusModel(
                                                FSMailActivityEventBusModel.REMOVE_EMAIL_ITEM,
                                                draftId));
                                        // 本地保存的发送失败邮件，列表项以创建时间为failedId
                                        EventBus.getDefault().post(new FSMailActivityEventBusModel(
                                                FSMailActivityEventBusModel.REMOVE_EMAIL_ITEM,
                                                sendArg.createTime));
                                    }
                                }
                            }, 1000);
                        } else if (result.status == 4) {
                            //失败状态
                            HostInterfaceManager.getFSMailSendEmailNotification().
                                    hideSendEmailNotification();
                            // Status 4 hides the notification and fails without saving a failed
                            // record.
                            stopStatusPolling();
                            onSendFailed(false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(WebApiFailureType webApiFailureType, int i, String s, int i1, int i2) {
                // A failed status request ends polling quietly, with no failure notice.
                HostInterfaceManager.getFSMailSendEmailNotification().hideSendEmailNotification();
                stopStatusPolling();
            }
        });
    }

    /**
     * 邮件发送失败
     *
     * @param saveFailedRecord 是否保存为发送失败记录
     */
    private void onSendFailed(boolean saveFailedRecord) {
        String failedMessage = "邮件发送失败";
        ToastUtils.show(failedMessage);
        // Paths still pending here were never uploaded; each becomes an AttachmentModel with name
        // and size so the failed record keeps them, and files that FileUtil cannot describe are
        // dropped.
        if (attachmentPaths.size() > 0) {
            for (String path : attachmentPaths) {
                FileInfo fileInfo = FileUtil.getFileInfo(new File(path));
                if (fileInfo != null) {
                    AttachmentModel attachmentModel = new AttachmentModel();
                    attachmentModel.filePath = path;
                    attachmentModel.fileName = fileInfo.Name;
                    attachmentModel.fileSize = fileInfo.Size;
                    sendArg.attachmentModels.add(attachmentModel);
                }
            }
        }
        if (saveFailedRecord) {
            // The first failure's sendTime is kept across retries, while expireTime is reset to
            // the current time on every saved failure.
            if (sendArg.sendTime <= 0) {
                sendArg.sendTime = System.currentTimeMillis();
            }
            sendArg.expireTime = System.currentTimeMillis();
            FSMailBusinessHelper.saveFailedSend(this.sendArg);
        }

        //发送当前邮件发送失败的状态
        notifySendStatus(false);
        HostInterfaceManager.getFSMailSendEmailNotification().hideSendEmailNotification();
        // The list refresh and the dialog only appear while the mail list activity is alive.
        if (FSMailActivity.isAlive) {
            //如果邮箱列表页面没有被展示的话，不通知更新，由页面自行判断
            EventBus.getDefault().post(new FSMailActivityEventBusModel
                    (FSMailActivityEventBusModel.UPDATE_EMAIL_SEND_FAILED_NUM));
            // The dialog attaches to the live FSMailActivity instance; confirming it asks that
            // activity to refresh the outbox.
            ComDialog.showTwoButtonDialog(FSMailActivity.aliveInstance, failedMessage + "，点击确定查看详情", "提示",
                    "确定", true, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new
                                    FSMailActivityEventBusModel
                                    (FSMailActivityEventBusModel.REFRESH_OUTBOX));
                        }
                    }, null);
        }
    }


}
