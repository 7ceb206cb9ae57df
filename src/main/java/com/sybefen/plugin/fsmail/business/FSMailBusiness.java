/*
 * Wraps a server-side mail proxy for the app's mail screens: reading and flagging messages,
 * sending and saving drafts, binding or unbinding a mailbox account, contacts, searches and
 * uploading attachment files. Nearly every public method follows the same path: it packs its
 * arguments into a WebApiParameterList under positional keys M1, M2 and so on, then calls
 * WebApiUtils.postAsync with one shared controller path and an action name. An anonymous
 * WebApiExecutionCallback supplies the result type for deserialization and hands the outcome to
 * the caller's callback. uploadFiles is the exception: it builds a multipart request itself with
 * Apache HttpClient, blocks the calling thread, and adds the user agent kept in the one piece of
 * shared static state.
 */
package com.sybefen.plugin.fsmail.business;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.js.utils.WebViewHelper;
import com.sybefen.fshttp.web.http.LocalCookie;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.fshttp.web.http.WebSP;
import com.sybefen.plugin.fsmail.App;
import com.sybefen.plugin.fsmail.business.arguments.EmailSendArg;
import com.sybefen.plugin.fsmail.business.callbacks.OnAuthorizationCheckCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnClearAppSessionCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailAllReadCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailBindCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailDeleteCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailDetailCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailGetCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailHistoryCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailListCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailMoveCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailReadRecordCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailSaveDraftCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailSearchCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailSendCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailSendFailNumCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailSendStatusCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailShareCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailUnbindCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailUpdateCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnEmailUpdateFlagsCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnFolderListCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnGetContactsCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnGetUnreadEmailCountCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnMultiFileUploadCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnNoticeCallback;
import com.sybefen.plugin.fsmail.business.callbacks.OnSyncEmailListNewCallback;
import com.sybefen.plugin.fsmail.business.http.ProgressHttpEntity;
import com.sybefen.plugin.fsmail.business.http.ProgressListener;
import com.sybefen.plugin.fsmail.business.results.AuthorizationCheckResult;
import com.sybefen.plugin.fsmail.business.results.ClearAppSessionResult;
import com.sybefen.plugin.fsmail.business.results.EmailAllReadResult;
import com.sybefen.plugin.fsmail.business.results.EmailBindResult;
import com.sybefen.plugin.fsmail.business.results.EmailContactsResponseResult;
import com.sybefen.plugin.fsmail.business.results.EmailDeleteResult;
import com.sybefen.plugin.fsmail.business.results.EmailDetailResponseResult;
import com.sybefen.plugin.fsmail.business.results.EmailGetResult;
import com.sybefen.plugin.fsmail.business.results.EmailHistoryResponseResult;
import com.sybefen.plugin.fsmail.business.results.EmailListResult;
import com.sybefen.plugin.fsmail.business.results.EmailMoveResponseResult;
import com.sybefen.plugin.fsmail.business.results.EmailReadRecordListResult;
import com.sybefen.plugin.fsmail.business.results.EmailSaveDraftResult;
import com.sybefen.plugin.fsmail.business.results.EmailSearchResponseResult;
import com.sybefen.plugin.fsmail.business.results.EmailSendFailNumResult;
import com.sybefen.plugin.fsmail.business.results.EmailSendResult;
import com.sybefen.plugin.fsmail.business.results.EmailSendStatusResponseResult;
import com.sybefen.plugin.fsmail.business.results.EmailShareResult;
import com.sybefen.plugin.fsmail.business.results.EmailUnbindResult;
import com.sybefen.plugin.fsmail.business.results.EmailUpdateFlagsResult;
import com.sybefen.plugin.fsmail.business.results.EmailUpdateResult;
import com.sybefen.plugin.fsmail.business.results.FolderListResult;
import com.sybefen.plugin.fsmail.business.results.GetUnreadEmailCountResult;
import com.sybefen.plugin.fsmail.business.results.MultiFileUploadResult;
import com.sybefen.plugin.fsmail.business.results.NoticeResult;
import com.sybefen.plugin.fsmail.business.results.SyncEmailListNewResult;
import com.sybefen.plugin.fsmail.enums.ContactsType;
import com.sybefen.plugin.fsmail.models.EmailManualBindModel;
import com.sybefen.plugin.fsmail.models.EmailSaveDraftModel;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;

/**
 * Holds only static members and is never instantiated here. Callers pick a method, pass its
 * arguments and a callback, and get the result later through that callback. Every callback may be
 * null: the request is still sent and its outcome is dropped.
 */
public class FSMailBusiness {

    /**
     * Each code is the negative of the number in its name, for example errorCode10008 holds
     * -10008; the four fields are public, static and not final.
     */
    public static int errorCode10008 = -10008;
    public static int errorCode10009 = -10009;
    public static int errorCode10005 = -10005;
    public static int errorCode10011 = -10011;

    /**
     * Stays null until initUserAgent runs. Only uploadFiles reads it, and it sends no User-Agent
     * header of its own while the value is null or empty.
     */
    private static String userAgent = null;

    /**
     * Builds the header value once: the stored web user agent, then a space, an app marker and
     * App.versionName. Call it before uploadFiles if uploads should carry this header.
     */
    public static void initUserAgent() {
        // The empty check makes repeat calls do nothing, so the first value built is kept for the
        // life of the process even if its inputs change later.
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = WebSP.getUserAgentData() + " SybefenApp/" + App.versionName;
        }
    }

    /**
     * 邮箱账号是否授权
     */
    public static void checkAuthorization(final OnAuthorizationCheckCallback callback) {
        // No arguments are needed, so null is passed in place of a parameter list. Every action in
        // this class goes to the same controller path, and only the action name differs.
        WebApiUtils.postAsync("FHE/EM1AEMAILPROXY/emailproxy", "AuthorizationCheck", null, new WebApiExecutionCallback<AuthorizationCheckResult>() {

            // The anonymous TypeReference subclass records the full generic type
            // WebApiResponse<AuthorizationCheckResult> so fastjson can rebuild it, because a plain
            // class literal loses generic arguments to erasure.
            @Override
            public TypeReference<WebApiResponse<AuthorizationCheckResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<AuthorizationCheckResult>>() {
                };
            }

            // Gives the same result type as a plain Class. Each callback in this class supplies
            // both forms, and the two must name the same result type.
            @Override
            public Class<AuthorizationCheckResult> getTypeReferenceFHE() {
                return AuthorizationCheckResult.class;
            }

            // The success hook passes straight to the local onSuccess helper, which adds the null
            // check on the caller's callback.
            @Override
            public void completed(Date time, AuthorizationCheckResult out) {
                onSuccess(time, out);
            }

            // This is a helper on the anonymous class, not an override, so only completed above
            // calls it.
            public void onSuccess(Date completedTime, AuthorizationCheckResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            // Passes all five failure details to the caller unchanged. This class never retries a
            // failed request or changes the error it reports.
            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errMsg, int errCode,
                               int traceId) {
                if (callback != null) {
                    callback.onFailure(failureType, httpStatusCode, errMsg, errCode, traceId);
                }
            }

        });
    }

    /**
     * Sends one fixed argument so the server can tell which client platform is asking. Results and
     * failures take the same callback path as the other actions.
     */
    public static void getNotice(final OnNoticeCallback callback) {
        WebApiParameterList parameters = WebApiParameterList.create();
        // with returns a list that is assigned back every time, so the code is correct whether
        // with changes the list in place or returns a new one.
        parameters = parameters.with("M1", "Android");

        // The Notice action returns a NoticeResult through the same success and failure forwarding
        // used by every async method here.
        WebApiUtils.postAsync("FHE/EM1AEMAILPROXY/emailproxy", "Notice", parameters, new WebApiExecutionCallback<NoticeResult>() {

            @Override
            public TypeReference<WebApiResponse<NoticeResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<NoticeResult>>() {
                };
            }

            @Override
            public Class<NoticeResult> getTypeReferenceFHE() {
                return NoticeResult.class;
            }

            @Override
            public void completed(Date time, NoticeResult out) {
                onSuccess(time, out);
            }

            // Drops the completion time and gives only the parsed result to the caller.
            public void onSuccess(Date completedTime, NoticeResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errMsg, int errCode,
                               int traceId) {
                // If the callback is null, a failed notice request ends silently and nothing is
                // logged.
                if (callback != null) {
                    callback.onFailure(failureType, httpStatusCode, errMsg, errCode, traceId);
                }
            }

        });
    }

    /**
     * 标记全部邮件为已读
     */
    public static void markAllRead(final OnEmailAllReadCallback callback) {
        // No arguments are sent, so the server decides which messages count as all. The caller
        // learns the outcome only through the callback.
        WebApiUtils.postAsync("FHE/EM1AEMAILPROXY/emailproxy", "MessageAllRead", null,
                new WebApiExecutionCallback<EmailAllReadResult>() {

                    @Override
                    public TypeReference<WebApiResponse<EmailAllReadResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<EmailAllReadResult>>() {
                        };
                    }

                    @Override
                    public Class<EmailAllReadResult> getTypeReferenceFHE() {
                        return EmailAllReadResult.class;
                    }

                    @Override
                    public void completed(Date time, EmailAllReadResult out) {
                        onSuccess(time, out);
                    }

                    // The completion time is not passed on, so a caller that needs timing has to
                    // record it itself.
                    public void onSuccess(Date completedTime, EmailAllReadResult result) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpStatusCode, String errMsg, int errCode,
                                       int traceId) {
                        if (callback != null) {
                            callback.onFailure(failureType, httpStatusCode, errMsg, errCode, traceId);
                        }
                    }
                });
    }


    /**
     * 获取未读邮件数量
     */
    public static void getUnreadCount(final OnGetUnreadEmailCountCallback callback) {
        // The count comes back inside GetUnreadEmailCountResult; this method does no caching, so
        // each call makes a new request.
        WebApiUtils.postAsync("FHE/EM1AEMAILPROXY/emailproxy", "CountUnRead", null, new WebApiExecutionCallback<GetUnreadEmailCountResult>() {

            @Override
            public TypeReference<WebApiResponse<GetUnreadEmailCountResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetUnreadEmailCountResult>>() {
                };
            }

            @Override
            public Class<GetUnreadEmailCountResult> getTypeReferenceFHE() {
                return GetUnreadEmailCountResult.class;
            }

            @Override
            public void completed(Date time, GetUnreadEmailCountResult out) {
                onSuccess(time, out);
            }

            // Hands the count result to the caller unchanged.
            public void onSuccess(Date completedTime, GetUnreadEmailCountResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errMsg, int errCode,
                               int traceId) {
                if (callback != null) {
                    callback.onFailure(failureType, httpStatusCode, errMsg, errCode, traceId);
                }
            }
        });
    }

    /**
     * 清除客户端在服务端的session信息
     */
    public static void clearAppSession(final OnClearAppSessionCallback callback) {
        // Asks the server to drop this client's session. It sends no local arguments, so the
        // session is identified only by whatever the shared HTTP layer attaches.
        WebApiUtils.postAsync("FHE/EM1AEMAILPROXY/emailproxy", "ClearAppSession", null, new WebApiExecutionCallback<ClearAppSessionResult>() {

            @Override
            public TypeReference<WebApiResponse<ClearAppSessionResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<ClearAppSessionResult>>() {
                };
            }

            @Override
            public Class<ClearAppSessionResult> getTypeReferenceFHE() {
                return ClearAppSessionResult.class;
            }

            @Override
            public void completed(Date time, ClearAppSessionResult out) {
                onSuccess(time, out);
            }

            // On success the result passes through as is; local state in this class, such as
            // userAgent, is left untouched.
            public void onSuccess(Date completedTime, ClearAppSessionResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errMsg, int errCode,
                               int traceId) {
                if (callback != null) {
                    callback.onFailure(failureType, httpStatusCode, errMsg, errCode, traceId);
                }
            }

        });
    }

    /**
     * Pages through read records of one message: M1 is the message id, M2 the start offset and M3
     * the page size. All three are always sent and not checked, so a call with start 0 and
     * pageSize 20 sends exactly those numbers.
     */
    public static void getReadRecords(long messageId, int start, int pageSize, final OnEmailReadRecordCallback callback) {
        WebApiParameterList parameters = WebApiParameterList.create();
        parameters = parameters.with("M1", messageId);
        parameters = parameters.with("M2", start);
        parameters = parameters.with("M3", pageSize);

        // Results arrive as an EmailReadRecordListResult; when asking for the next page, the
        // caller must work out the new start offset itself.
        WebApiUtils.postAsync("FHE/EM1AEMAILPROXY/emailproxy", "ReadRecordList", parameters, new WebApiExecutionCallback<EmailReadRecordListResult>() {

            @Override
            public TypeReference<WebApiResponse<EmailReadRecordListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<EmailReadRecordListResult>>() {
                };
            }

            @Override
            public Class<EmailReadRecordListResult> getTypeReferenceFHE() {
                return EmailReadRecordListResult.class;
            }

            @Override
            public void completed(Date time, EmailReadRecordListResult out) {
                onSuccess(time, out);
            }

            // Gives the page to the caller as received; no merging with earlier pages happens
            // here.
            public void onSuccess(Date completedTime, EmailReadRecordListResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errMsg, int errCode,
                               int traceId) {
                if (callback != null) {
                    callback.onFailure(failureType, httpStatusCode, errMsg, errCode, traceId);
                }
            }

        });
    }

    /**
     * 绑定邮箱
     *
     * @param user 用户名
     * @param pwd  密码
     */
    public static void bindEmail(String user, String pwd, final OnEmailBindCallback callback) {

        // The account name goes in M1 and the password in M2, sent exactly as given. Neither value
        // is checked for null or empty before the request.
        WebApiParameterList parameters = WebApiParameterList.create();
        parameters = parameters.with("M1", user);
        parameters = parameters.with("M2", pwd);

        // EmailBind and EmailManualBind both produce an EmailBindResult, so one
        // OnEmailBindCallback type serves both bind paths.
        WebApiUtils.postAsync("FHE/EM1AEMAILPROXY/emailproxy", "EmailBind", parameters, new WebApiExecutionCallback<EmailBindResult>() {

            @Override
            public TypeReference<WebApiResponse<EmailBindResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<EmailBindResult>>() {
                };
            }

            @Override
            public Class<EmailBindResult> getTypeReferenceFHE() {
                return EmailBindResult.class;
            }

            @Override
            public void completed(Date time, EmailBindResult out) {
                onSuccess(time, out);
            }

            // Passes the bind result through; whether binding actually worked is up to the caller
            // to read from the result.
            public void onSuccess(Date completedTime, EmailBindResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errMsg, int errCode,
                               int traceId) {
                if (callback != null) {
                    callback.onFailure(failureType, httpStatusCode, errMsg, errCode, traceId);
                }
            }
        });
    }

    /**
     * Binds with explicit server settings: M1 and M2 carry the credentials, M3 the mail type, M4
     * to M6 the receive host, port and SSL flag, and M7 to M9 the send host, port and SSL flag. A
     * null model throws a NullPointerException here, before any request is made.
     */
    public static void manualBindEmail(EmailManualBindModel model, final OnEmailBindCallback callback) {
        WebApiParameterList parameters = WebApiParameterList.create();
        parameters = parameters.with("M1", model.account);
        parameters = parameters.with("M2", model.password);
        parameters = parameters.with("M3", model.emailType);
        parameters = parameters.with("M4", model.receiveHost);
        parameters = parameters.with("M5", model.receivePort);
        parameters = parameters.with("M6", model.isReceiveSsl);
        parameters = parameters.with("M7", model.sendHost);
        parameters = parameters.with("M8", model.sendPort);
        parameters = parameters.with("M9", model.isSendSsl);

        // The same result type and callback as bindEmail; only the action name and the argument
        // set differ.
        WebApiUtils.postAsync("FHE/EM1AEMAILPROXY/emailproxy", "EmailManualBind", parameters, new WebApiExecutionCallback<EmailBindResult>() {

            @Override
            public TypeReference<WebApiResponse<EmailBindResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<EmailBindResult>>() {
                };
            }

            @Override
            public Class<EmailBindResult> getTypeReferenceFHE() {
                return EmailBindResult.class;
            }

            @Override
            public void completed(Date time, EmailBindResult out) {
                onSuccess(time, out);
            }

            // Hands the result to the same bind callback contract that bindEmail uses.
            public void onSuccess(Date completedTime, EmailBindResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errMsg, int errCode,
                               int traceId) {
                if (callback != null) {
                    callback.onFailure(failureType, httpStatusCode, errMsg, errCode, traceId);
                }
            }

        });
    }

    /**
     * 解绑邮箱
     */
    public static void unbindEmail(final OnEmailUnbindCallback callback) {
        // Takes no account argument, so the server works out which binding to remove.
        WebApiUtils.postAsync("FHE/EM1AEMAILPROXY/emailproxy", "EmailUnBind", null, new WebApiExecutionCallback<EmailUnbindResult>() {

            @Override
            public TypeReference<WebApiResponse<EmailUnbindResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<EmailUnbindResult>>() {
                };
            }

            @Override
            public Class<EmailUnbindResult> getTypeReferenceFHE() {
                return EmailUnbindResult.class;
            }

            @Override
            public void completed(Date time, EmailUnbindResult out) {
                onSuccess(time, out);
            }

            // Passes the unbind result through; this class keeps no bound-account state to clear.
            public void onSuccess(Date completedTime, EmailUnbindResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errMsg, int errCode,
                               int traceId) {
                if (callback != null) {
                    callback.onFailure(failureType, httpStatusCode, errMsg, errCode, traceId);
                }
            }

        });
    }

    /**
     * 获取已绑定账号信息
     */
    public static void getEmail(final OnEmailGetCallback callback) {
        // Reads the currently bound account; there are no arguments and no local cache, so each
        // call goes to the server.
        WebApiUtils.postAsync("FHE/EM1AEMAILPROXY/emailproxy", "EmailGet", null, new WebApiExecutionCallback<EmailGetResult>() {

            @Override
            public TypeReference<WebApiResponse<EmailGetResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<EmailGetResult>>() {
                };
            }

            @Override
            public Class<EmailGetResult> getTypeReferenceFHE() {
                return EmailGetResult.class;
            }

            @Override
            public void completed(Date time, EmailGetResult out) {
                onSuccess(time, out);
            }

            // Gives the account details to the caller as returned.
            public void onSuccess(Date completedTime, EmailGetResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errMsg, int errCode,
                               int traceId) {
                if (callback != null) {
                    callback.onFailure(failureType, httpStatusCode, errMsg, errCode, traceId);
                }
            }
        });
    }

    /**
     * 更新邮箱信息
     */
    public static void updateEmail(EmailAccountInfo emailAccountInfo, final OnEmailUpdateCallback callback) {
        // A null emailAccountInfo throws a NullPointerException at the next line, before any
        // request is made.
        WebApiParameterList parameters = WebApiParameterList.create();
        // At most one identifier is sent, in the priority order accountId, then accountKey, then
        // accountToken, then accountIndex. For example, with accountId empty and accountKey "k",
        // only M2="k" is sent. If every string is empty and accountIndex keeps its default of -1,
        // the request still goes out with no parameters.
        if (!TextUtils.isEmpty(emailAccountInfo.accountId)) {
            parameters = parameters.with("M1", emailAccountInfo.accountId);
        } else if (!TextUtils.isEmpty(emailAccountInfo.accountKey)) {
            parameters = parameters.with("M2", emailAccountInfo.accountKey);
        } else if (!TextUtils.isEmpty(emailAccountInfo.accountToken)) {
            parameters = parameters.with("M3", emailAccountInfo.accountToken);
        } else if (emailAccountInfo.accountIndex >= 0) {
            parameters = parameters.with("M4", emailAccountInfo.accountIndex);
        }

        // The parameter list may be empty here rather than null; unlike the argument-free actions,
        // this call always passes a list object.
        WebApiUtils.postAsync("FHE/EM1AEMAILPROXY/emailproxy", "EmailUpdate", parameters, new WebApiExecutionCallback<EmailUpdateResult>() {

            @Override
            public TypeReference<WebApiResponse<EmailUpdateResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<EmailUpdateResult>>() {
                };
            }

            @Override
            public Class<EmailUpdateResult> getTypeReferenceFHE() {
                return EmailUpdateResult.class;
            }

            @Override
            public void completed(Date time, EmailUpdateResult out) {
                onSuccess(time, out);
            }

            // Gives the update result to the caller unchanged.
            public void onSuccess(Date completedTime, EmailUpdateResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errMsg, int errCode,
                               int traceId) {
                if (callback != null) {
                    callback.onFailure(failureType, httpStatusCode, errMsg, errCode, traceId);
                }
            }
        });
    }

    /**
     * 获取邮件文件夹列表
     */
    public static void getFolderList(final OnFolderListCallback callback) {
        // Lists the folders of the bound mailbox; no arguments and no caching.
        WebApiUtils.postAsync("FHE/EM1AEMAILPROXY/emailproxy", "FolderList", null, new WebApiExecutionCallback<FolderListResult>() {

            @Override
            public TypeReference<WebApiResponse<FolderListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<FolderListResult>>() {
                };
            }

            @Override
            public Class<FolderListResult> getTypeReferenceFHE() {
                return FolderListResult.class;
            }

            @Override
            public void completed(Date time, FolderListResult out) {
                onSuccess(time, out);
            }

            // Hands the folder list to the caller as received.
            public void onSuccess(Date completedTime, FolderListResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errMsg, int errCode,
                               int traceId) {
                if (callback != null) {
                    callback.onFailure(failureType, httpStatusCode, errMsg, errCode, traceId);
                }
            }

        });
    }

    /**
     * 获取邮件列表
     *
     * @param folderId 文件夹id，为-1、-1000、-1010时不传
     * @param startId  起始id，大于0时才传
     * @param callback 回调
     */
    public static void getMessageList(long folderId, long startId, int direction, int flag, int flagDirection, int flagRead, int pageSize, final OnEmailListCallback callback) {
        // Every optional key is left out instead of being sent with a placeholder value, so
        // passing -1 for flag, flagDirection, flagRead or pageSize drops that key. For example,
        // folderId -1, startId 0, direction 1, flag -1, flagDirection -1, flagRead 0 and pageSize
        // 20 send only M3=1, M6=0 and M7=20.
        WebApiParameterList parameters = WebApiParameterList.create();
        // The three folder ids -1, -1000 and -1010 make the request carry no M1 at all; any other
        // id, including 0, is sent.
        if (folderId != -1000 && folderId != -1010 && folderId != -1) {
            parameters = parameters.with("M1", folderId);
        }
        // A startId of 0 or less means no start point, so the server uses its default position.
        if (startId > 0) {
            parameters = parameters.with("M2", startId);
        }
        // direction is the one paging argument always sent, whatever its value, including negative
        // numbers.
        parameters = parameters.with("M3", direction);
        if (flag >= 0) {
            parameters = parameters.with("M4", flag);
        }
        if (flagDirection >= 0) {
            parameters = parameters.with("M5", flagDirection);
        }
        if (flagRead >= 0) {
            parameters = parameters.with("M6", flagRead);
        }
        if (pageSize >= 0) {
            parameters = parameters.with("M7", pageSize);
        }

        // Returns one page as an EmailListResult; working out the next startId from it is the
        // caller's job.
        WebApiUtils.postAsync("FHE/EM1AEMAILPROXY/emailproxy", "MessageList", parameters, new WebApiExecutionCallback<EmailListResult>() {

            @Override
            public TypeReference<WebApiResponse<EmailListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<EmailListResult>>() {
                };
            }

            @Override
            public Class<EmailListResult> getTypeReferenceFHE() {
                return EmailListResult.class;
            }

            @Override
            public void completed(Date time, EmailListResult out) {
                onSuccess(time, out);
            }

            // Passes the page through to the list callback.
            public void onSuccess(Date completedTime, EmailListResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errMsg, int errCode,
                               int traceId) {
                if (callback != null) {
                    callback.onFailure(failureType, httpStatusCode, errMsg, errCode, traceId);
                }
            }
        });
    }

    /**
     * Builds parameters the same way as getMessageList but has no flagRead, so pageSize moves from
     * key M7 to M6. Callers moving between the two methods must not assume the same keys. The
     * folderId, startId and -1 omission rules are the same.
     */
    public static void syncMessageList(long folderId, long startId, int direction, int flag, int flagDirection, int pageSize, final OnSyncEmailListNewCallback callback) {
        WebApiParameterList parameters = WebApiParameterList.create();
        if (folderId != -1000 && folderId != -1010 && folderId != -1) {
            parameters = parameters.with("M1", folderId);
        }
        if (startId > 0) {
            parameters = parameters.with("M2", startId);
        }
        parameters = parameters.with("M3", direction);
        if (flag >= 0) {
            parameters = parameters.with("M4", flag);
        }
        if (flagDirection >= 0) {
            parameters = parameters.with("M5", flagDirection);
        }
        if (pageSize >= 0) {
            parameters = parameters.with("M6", pageSize);
        }

        // Sends to the MessageListNew action, and the reply is read as a SyncEmailListNewResult,
        // not an EmailListResult.
        WebApiUtils.postAsync("FHE/EM1AEMAILPROXY/emailproxy", "MessageListNew", parameters, new WebApiExecutionCallback<SyncEmailListNewResult>() {

            @Override
            public TypeReference<WebApiResponse<SyncEmailListNewResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<SyncEmailListNewResult>>() {
                };
            }

            @Override
            public Class<SyncEmailListNewResult> getTypeReferenceFHE() {
                return SyncEmailListNewResult.class;
            }

            @Override
            public void completed(Date time, SyncEmailListNewResult out) {
                onSuccess(time, out);
            }

            // Gives the sync page to its own callback type.
            public void onSuccess(Date completedTime, SyncEmailListNewResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errMsg, int errCode,
                               int traceId) {
                if (callback != null) {
                    callback.onFailure(failureType, httpStatusCode, errMsg, errCode, traceId);
                }
            }
        });
    }

    /**
     * 删除邮件
     *
     * @param messageIds 邮件id集合
     */
    public static void deleteMessages(List<Long> messageIds, final OnEmailDeleteCallback callback) {
        // The id list goes in M1 as given; a null or empty list is not checked and is passed on to
        // with.
        WebApiParameterList parameters = WebApiParameterList.create();
        parameters = parameters.with("M1", messageIds);

        // The delete result is reported per call; the caller has to update any local list itself
        // once the call succeeds.
        WebApiUtils.postAsync("FHE/EM1AEMAILPROXY/emailproxy", "MessageDelete", parameters, new WebApiExecutionCallback<EmailDeleteResult>() {

            @Override
            public TypeReference<WebApiResponse<EmailDeleteResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<EmailDeleteResult>>() {
                };
            }

            @Override
            public Class<EmailDeleteResult> getTypeReferenceFHE() {
                return EmailDeleteResult.class;
            }

            @Override
            public void completed(Date time, EmailDeleteResult out) {
                onSuccess(time, out);
            }

            // Hands the delete result through unchanged.
            public void onSuccess(Date completedTime, EmailDeleteResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errMsg, int errCode,
                               int traceId) {
                if (callback != null) {
                    callback.onFailure(failureType, httpStatusCode, errMsg, errCode, traceId);
                }
            }

        });
    }

    /**
     * 更新邮件标志
     */
    public static void updateMessageFlags(List<Long> messageIds, int flags, final OnEmailUpdateFlagsCallback callback) {
        // The id list goes in M1 and the flag value in M2. updateMessageFlagsAlt calls the same
        // action but puts the flags in M3, so which method to use depends on which key the server
        // reads for a given flag change.
        WebApiParameterList parameters = WebApiParameterList.create();
        parameters = parameters.with("M1", messageIds);
        parameters = parameters.with("M2", flags);

        // Shares the result type and callback with updateMessageFlagsAlt.
        WebApiUtils.postAsync("FHE/EM1AEMAILPROXY/emailproxy", "MessageUpdateFlags", parameters, new WebApiExecutionCallback<EmailUpdateFlagsResult>() {

            @Override
            public TypeReference<WebApiResponse<EmailUpdateFlagsResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<EmailUpdateFlagsResult>>() {
                };
            }

            @Override
            public Class<EmailUpdateFlagsResult> getTypeReferenceFHE() {
                return EmailUpdateFlagsResult.class;
            }

            @Override
            public void completed(Date time, EmailUpdateFlagsResult out) {
                onSuccess(time, out);
            }

            public void onSuccess(Date completedTime, EmailUpdateFlagsResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errMsg, int errCode,
                               int traceId) {
                if (callback != null) {
                    callback.onFailure(failureType, httpStatusCode, errMsg, errCode, traceId);
                }
            }

        });
    }

    /**
     * 更新邮件标志（以M3传值）
     */
    public static void updateMessageFlagsAlt(List<Long> messageIds, int flags, final OnEmailUpdateFlagsCallback callback) {
        // Identical to updateMessageFlags except that the flags go under M3 and no M2 is sent.
        WebApiParameterList parameters = WebApiParameterList.create();
        parameters = parameters.with("M1", messageIds);
        parameters = parameters.with("M3", flags);

        WebApiUtils.postAsync("FHE/EM1AEMAILPROXY/emailproxy", "MessageUpdateFlags", parameters, new WebApiExecutionCallback<EmailUpdateFlagsResult>() {

            @Override
            public TypeReference<WebApiResponse<EmailUpdateFlagsResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<EmailUpdateFlagsResult>>() {
                };
            }

            @Override
            public Class<EmailUpdateFlagsResult> getTypeReferenceFHE() {
                return EmailUpdateFlagsResult.class;
            }

            @Override
            public void completed(Date time, EmailUpdateFlagsResult out) {
                onSuccess(time, out);
            }

            // Forwards the result through the same flags callback as the M2 variant.
            public void onSuccess(Date completedTime, EmailUpdateFlagsResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errMsg, int errCode,
                               int traceId) {
                if (callback != null) {
                    callback.onFailure(failureType, httpStatusCode, errMsg, errCode, traceId);
                }
            }

        });
    }

    /**
     * 获取邮件详情
     */
    public static void getMessageDetail(long messageId, final OnEmailDetailCallback callback) {
        // Only the message id is sent; the whole detail comes back in one
        // EmailDetailResponseResult.
        WebApiParameterList parameters = WebApiParameterList.create();
        parameters = parameters.with("M1", messageId);

        WebApiUtils.postAsync("FHE/EM1AEMAILPROXY/emailproxy", "MessageDetail", parameters, new WebApiExecutionCallback<EmailDetailResponseResult>() {
            @Override
            public TypeReference<WebApiResponse<EmailDetailResponseResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<EmailDetailResponseResult>>() {
                };
            }

            @Override
            public Class<EmailDetailResponseResult> getTypeReferenceFHE() {
                return EmailDetailResponseResult.class;
            }

            @Override
            public void completed(Date time, EmailDetailResponseResult out) {
                onSuccess(time, out);
            }

            // Gives the detail to the caller; nothing is cached for later calls.
            public void onSuccess(Date completedTime, EmailDetailResponseResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errMsg, int errCode,
                               int traceId) {
                if (callback != null) {
                    callback.onFailure(failureType, httpStatusCode, errMsg, errCode, traceId);
                }
            }

        });
    }

    /**
     * 发送邮件
     */
    public static void sendMessage(final EmailSendArg emailSendArgs, final OnEmailSendCallback callback) {
        // A null emailSendArgs throws a NullPointerException here, before any request. M1, M2 and
        // M3 (account, send time and To list) are always sent, even when empty or null.
        WebApiParameterList parameters = WebApiParameterList.create();
        parameters = parameters.with("M1", emailSendArgs.accountId);
        parameters = parameters.with("M2", emailSendArgs.sendTime);
        parameters = parameters.with("M3", emailSendArgs.toAddresses);
        // Each optional list is sent only when it is non-null and has at least one item. For
        // example, an empty ccAddresses list leaves M4 out entirely rather than sending an empty
        // array.
        if (emailSendArgs.ccAddresses != null && emailSendArgs.ccAddresses.size() > 0) {
            parameters = parameters.with("M4", emailSendArgs.ccAddresses);
        }
        if (emailSendArgs.bccAddresses != null && emailSendArgs.bccAddresses.size() > 0) {
            parameters = parameters.with("M5", emailSendArgs.bccAddresses);
        }
        // Subjects and bodies that are empty strings are also left out, because TextUtils.isEmpty
        // treats null and "" the same way.
        if (!TextUtils.isEmpty(emailSendArgs.subject)) {
            parameters = parameters.with("M6", emailSendArgs.subject);
        }
        if (!TextUtils.isEmpty(emailSendArgs.content)) {
            parameters = parameters.with("M7", emailSendArgs.content);
        }
        if (emailSendArgs.attachmentArgs != null && emailSendArgs.attachmentArgs.size() > 0) {
            parameters = parameters.with("M8", emailSendArgs.attachmentArgs);
        }

        if (emailSendArgs.resourceResults != null && emailSendArgs.resourceResults.size() > 0) {
            parameters = parameters.with("M9", emailSendArgs.resourceResults);
        }

        // The read-receipt flag is always sent, unlike the optional fields around it.
        parameters = parameters.with("M10", emailSendArgs.requestReadReceipt);
        // A draftId of 0 means the message is not linked to a saved draft, so M11 is sent only for
        // a non-zero id, negative ones included.
        if (emailSendArgs.draftId != 0) {
            parameters = parameters.with("M11", emailSendArgs.draftId);
        }
        // The file id list follows the same non-null and non-empty rule as the other lists.
        if (emailSendArgs.fileIds != null && emailSendArgs.fileIds.size() > 0) {
            parameters = parameters.with("M12", emailSendArgs.fileIds);
        }
        if (!TextUtils.isEmpty(emailSendArgs.signature)) {
            parameters = parameters.with("M13", emailSendArgs.signature);
        }

        if (!TextUtils.isEmpty(emailSendArgs.replyToMessageId)) {
            parameters = parameters.with("M14", emailSendArgs.replyToMessageId);
        }

        if (!TextUtils.isEmpty(emailSendArgs.signature)) {
            parameters = parameters.with("M13", emailSendArgs.signature);
        }

        if (!TextUtils.isEmpty(emailSendArgs.replyToMessageId)) {
            parameters = parameters.with("M14", emailSendArgs.replyToMessageId);
        }

        // The result of the send request arrives as an EmailSendResult; getSendStatus and
        // getSendFailNum can be called later to track delivery.
        WebApiUtils.postAsync("FHE/EM1AEMAILPROXY/emailproxy", "MessageSend", parameters, new WebApiExecutionCallback<EmailSendResult>() {
            @Override
            public TypeReference<WebApiResponse<EmailSendResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<EmailSendResult>>() {
                };
            }

            @Override
            public Class<EmailSendResult> getTypeReferenceFHE() {
                return EmailSendResult.class;
            }

            @Override
            public void completed(Date time, EmailSendResult out) {
                onSuccess(time, out);
            }

            // Passes the send result through to the caller.
            public void onSuccess(Date completedTime, EmailSendResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errMsg, int errCode,
                               int traceId) {
                if (callback != null) {
                    callback.onFailure(failureType, httpStatusCode, errMsg, errCode, traceId);
                }
            }

        });
    }

    /**
     * 保存草稿
     */
    public static void saveDraft(final EmailSaveDraftModel model, final OnEmailSaveDraftCallback callback) {
        // A null model throws a NullPointerException here. M1 (draft id) and M2 (To list) are
        // always sent. The keys here are not the same as in sendMessage: Cc is M3 here but M4
        // there, and the subject is M5 here but M6 there.
        WebApiParameterList parameters = WebApiParameterList.create();
        parameters = parameters.with("M1", model.id);
        parameters = parameters.with("M2", model.toList);
        // Optional lists are sent only when non-null and non-empty, so clearing the Cc field on a
        // draft sends no M3 at all.
        if (model.ccList != null && model.ccList.size() > 0) {
            parameters = parameters.with("M3", model.ccList);
        }
        if (model.bccList != null && model.bccList.size() > 0) {
            parameters = parameters.with("M4", model.bccList);
        }
        // An empty subject or body is left out, not sent as an empty string.
        if (!TextUtils.isEmpty(model.subject)) {
            parameters = parameters.with("M5", model.subject);
        }
        if (!TextUtils.isEmpty(model.content)) {
            parameters = parameters.with("M6", model.content);
        }
        if (model.attachments != null && model.attachments.size() > 0) {
            parameters = parameters.with("M7", model.attachments);
        }

        if (model.resources != null && model.resources.size() > 0) {
            parameters = parameters.with("M8", model.resources);
        }

        // Saves through the MessageSave action and reports an EmailSaveDraftResult.
        WebApiUtils.postAsync("FHE/EM1AEMAILPROXY/emailproxy", "MessageSave", parameters, new WebApiExecutionCallback<EmailSaveDraftResult>() {

            @Override
            public TypeReference<WebApiResponse<EmailSaveDraftResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<EmailSaveDraftResult>>() {
                };
            }

            @Override
            public Class<EmailSaveDraftResult> getTypeReferenceFHE() {
                return EmailSaveDraftResult.class;
            }

            @Override
            public void completed(Date time, EmailSaveDraftResult out) {
                onSuccess(time, out);
            }

            // Gives the save result, which may carry the draft's id for later sends, to the caller
            // as is.
            public void onSuccess(Date completedTime, EmailSaveDraftResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errMsg, int errCode,
                               int traceId) {
                if (callback != null) {
                    callback.onFailure(failureType, httpStatusCode, errMsg, errCode, traceId);
                }
            }

        });
    }

    /**
     * Unlike the rest of the class, this method does its network work on the calling thread and
     * only returns once the response is read or an exception is caught. The callback gets
     * onProgress calls while the body is written, then onSuccess or onError.
     */
    public static void uploadFiles(List<String> filePaths, final OnMultiFileUploadCallback callback) {
        // A null or empty path list returns at once without calling the callback, so a caller
        // waiting for onSuccess or onError gets neither.
        if (filePaths == null || filePaths.size() == 0) {
            return;
        }

        // Posts straight to a web upload endpoint under the base URL from WebApiUtils, not to the
        // controller path that the async actions use.
        String url = WebApiUtils.getWebViewRequestUrl() + "/open/emailproxy/web/mutiFileUpload";
        // The three arguments are passed through to WebApiUtils, which decides what they
        // configure.
        HttpClient httpClient = WebApiUtils.getHttpClient(5000, 2000, true);

        // Browser-compatible mode with UTF-8 keeps non-ASCII file names readable in the part
        // headers; passing null as the boundary lets the library generate one.
        MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));

        // Empty paths and files that do not exist are skipped without notice, so a list in which
        // every path is skipped still sends a request holding only the type part.
        for (int i = 0; i < filePaths.size(); i++) {
            String filePath = filePaths.get(i);
            if (TextUtils.isEmpty(filePath)) {
                continue;
            }

            File file = new File(filePath);
            if (file.exists()) {
                FileBody fileBody = new FileBody(file, "application/octet-stream", "utf-8");
                // Every file goes under the same part name "file", so the server receives them as
                // repeated fields in list order.
                multipartEntity.addPart("file", fileBody);
            }
        }

        // Starts at -1 so that an exception thrown before a status line is read reports -1 as the
        // code in onError.
        int code = -1;

        try {
            // The fixed type field is added inside the try block because the StringBody
            // constructor declares a checked encoding exception.
            multipartEntity.addPart("type", new StringBody("2"));

            HttpPost httpPost = new HttpPost(url);
            // Cookies are prepared before the cookie string is read on the next line, so the two
            // calls must stay in this order.
            WebViewHelper.setCookies4FS();
            httpPost.addHeader("Cookie", LocalCookie.getCookiesStr());
            if (!TextUtils.isEmpty(userAgent)) {
                httpPost.addHeader("User-Agent", userAgent);
            }

            // The size is taken from the unwrapped entity before wrapping. It is the denominator
            // for progress: with totalSize 1,048,576, an uploaded value of 524,288 means half
            // done. MultipartEntity reports -1 if any part's length is unknown.
            final long totalSize = multipartEntity.getContentLength();

            // ProgressHttpEntity wraps the real body and reports the running byte count while the
            // request is written, so progress calls arrive on this calling thread, during execute.
            httpPost.setEntity(
                    new ProgressHttpEntity(multipartEntity, new ProgressListener() {
                        @Override
                        public void onProgress(long uploaded) {
                            if (callback != null) {
                                callback.onProgress(uploaded, totalSize);
                            }
                        }
                    })
            );
            // Blocks until the server answers or the client gives up; connection or timeout
            // failures go to the catch block below.
            HttpResponse response = httpClient.execute(httpPost);
            code = response.getStatusLine().getStatusCode();
            // Only status 200 counts as success; any other status, including other 2xx codes, goes
            // to onError with that status.
            boolean isSuccess = code == HttpStatus.SC_OK;
            if (isSuccess) {
                // The body is read as UTF-8 text and parsed with fastjson. A parse error is caught
                // below and reported with code 200, because code was already set.
                String strResult = EntityUtils.toString(response.getEntity(), "UTF-8");

                MultiFileUploadResult uploadResult = JSONObject.parseObject(strResult, MultiFileUploadResult.class);

                if (callback != null) {
                    callback.onSuccess(uploadResult);
                }
            } else {
                if (callback != null) {
                    // A non-200 status gets a fixed user-facing message instead of the server's
                    // response body.
                    callback.onError(code, "上传附件失败");
                }
            }
        } catch (Exception e) {
            // Any exception in the try block ends up here, including one thrown by the callback's
            // own onSuccess or onProgress, so a caller can see onError after onSuccess has already
            // started.
            e.printStackTrace();
            if (callback != null) {
                callback.onError(code, e.getMessage());
            }
        }
    }

    /**
     * 分享邮件
     *
     * @param messageId 邮件id
     */
    public static void shareMessage(long messageId, EmailShareType emailShareEnum, final OnEmailShareCallback callback) {
        // The share target is sent as its numeric value from getValue, 1 to 3; a null
        // emailShareEnum throws a NullPointerException before the request.
        WebApiParameterList parameters = WebApiParameterList.create();
        parameters = parameters.with("M1", messageId);
        parameters = parameters.with("M2", emailShareEnum.getValue());

        // Shares through the MessageShare action; the result type is EmailShareResult.
        WebApiUtils.postAsync("FHE/EM1AEMAILPROXY/emailproxy", "MessageShare", parameters, new WebApiExecutionCallback<EmailShareResult>() {

            @Override
            public TypeReference<WebApiResponse<EmailShareResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<EmailShareResult>>() {
                };
            }

            @Override
            public Class<EmailShareResult> getTypeReferenceFHE() {
                return EmailShareResult.class;
            }

            @Override
            public void completed(Date time, EmailShareResult out) {
                onSuccess(time, out);
            }

            // Passes the share result through unchanged.
            public void onSuccess(Date completedTime, EmailShareResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errMsg, int errCode,
                               int traceId) {
                // Failure details reach the caller as they are; a null callback means a failed
                // share goes unreported.
                if (callback != null) {
                    callback.onFailure(failureType, httpStatusCode, errMsg, errCode, traceId);
                }
            }

        });
    }

    /**
     * 获取邮件发送状态
     *
     * @param messageIds 邮件id集合
     */
    public static void getSendStatus(List<Long> messageIds, final OnEmailSendStatusCallback callback) {
        // Checks several messages in one request; the id list goes in M1 without a null or empty
        // check.
        WebApiParameterList parameters = WebApiParameterList.create();
        parameters = parameters.with("M1", messageIds);

        WebApiUtils.postAsync("FHE/EM1AEMAILPROXY/emailproxy", "MessageSendStatus", parameters, new WebApiExecutionCallback<EmailSendStatusResponseResult>() {
            @Override
            public TypeReference<WebApiResponse<EmailSendStatusResponseResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<EmailSendStatusResponseResult>>() {
                };
            }

            @Override
            public Class<EmailSendStatusResponseResult> getTypeReferenceFHE() {
                return EmailSendStatusResponseResult.class;
            }

            @Override
            public void completed(Date time, EmailSendStatusResponseResult out) {
                onSuccess(time, out);
            }

            // Gives the status result to the caller, who matches entries back to the ids it sent.
            public void onSuccess(Date completedTime, EmailSendStatusResponseResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errMsg, int errCode,
                               int traceId) {
                if (callback != null) {
                    callback.onFailure(failureType, httpStatusCode, errMsg, errCode, traceId);
                }
            }

        });
    }

    /**
     * 获取联系人列表
     */
    public static void getContacts(final OnGetContactsCallback callback) {
        // Takes no type argument; getContactsByType reuses the same result type and callback but
        // names a type.
        WebApiUtils.postAsync("FHE/EM1AEMAILPROXY/emailproxy", "ContractsGet", null, new WebApiExecutionCallback<EmailContactsResponseResult>() {

            @Override
            public TypeReference<WebApiResponse<EmailContactsResponseResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<EmailContactsResponseResult>>() {
                };
            }

            @Override
            public Class<EmailContactsResponseResult> getTypeReferenceFHE() {
                return EmailContactsResponseResult.class;
            }

            @Override
            public void completed(Date time, EmailContactsResponseResult out) {
                onSuccess(time, out);
            }

            // Gives the contact list to the caller as returned.
            public void onSuccess(Date completedTime, EmailContactsResponseResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errMsg, int errCode,
                               int traceId) {
                if (callback != null) {
                    callback.onFailure(failureType, httpStatusCode, errMsg, errCode, traceId);
                }
            }
        });
    }

    /**
     * 按类型获取联系人列表
     */
    public static void getContactsByType(ContactsType contactsType, final OnGetContactsCallback callback) {
        // Defaults to "1", so a null or unmatched contactsType asks for the same type as RECENT.
        // The mapping is RECENT to "1", CONTACTS to "2", COLLEAGUE to "3" and CRM to "4", sent as
        // a string, not a number.
        String strContactsType = "1";
        if (contactsType == ContactsType.RECENT) {
            strContactsType = "1";
        } else if (contactsType == ContactsType.CONTACTS) {
            strContactsType = "2";
        } else if (contactsType == ContactsType.COLLEAGUE) {
            strContactsType = "3";
        } else if (contactsType == ContactsType.CRM) {
            strContactsType = "4";
        }
        // Only the mapped type code is sent; it goes under M1.
        WebApiParameterList parameters = WebApiParameterList.create();
        parameters = parameters.with("M1", strContactsType);

        // The reply has the same EmailContactsResponseResult shape as getContacts.
        WebApiUtils.postAsync("FHE/EM1AEMAILPROXY/emailproxy", "ContractsGetByType", parameters, new WebApiExecutionCallback<EmailContactsResponseResult>() {

            @Override
            public TypeReference<WebApiResponse<EmailContactsResponseResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<EmailContactsResponseResult>>() {
                };
            }

            @Override
            public Class<EmailContactsResponseResult> getTypeReferenceFHE() {
                return EmailContactsResponseResult.class;
            }

            @Override
            public void completed(Date time, EmailContactsResponseResult out) {
                onSuccess(time, out);
            }

            // Passes the contact list of the requested type through unchanged.
            public void onSuccess(Date completedTime, EmailContactsResponseResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errMsg, int errCode,
                               int traceId) {
                if (callback != null) {
                    callback.onFailure(failureType, httpStatusCode, errMsg, errCode, traceId);
                }
            }

        });
    }

    /**
     * Takes no arguments and reports the count in an EmailSendFailNumResult; callers can pair it
     * with getSendStatus for details on each message.
     */
    public static void getSendFailNum(final OnEmailSendFailNumCallback callback) {
        WebApiUtils.postAsync("FHE/EM1AEMAILPROXY/emailproxy", "SendFailNum", null, new WebApiExecutionCallback<EmailSendFailNumResult>() {

            @Override
            public TypeReference<WebApiResponse<EmailSendFailNumResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<EmailSendFailNumResult>>() {
                };
            }

            @Override
            public Class<EmailSendFailNumResult> getTypeReferenceFHE() {
                return EmailSendFailNumResult.class;
            }

            @Override
            public void completed(Date time, EmailSendFailNumResult out) {
                onSuccess(time, out);
            }

            // Gives the count result to the caller unchanged.
            public void onSuccess(Date completedTime, EmailSendFailNumResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errMsg, int errCode,
                               int traceId) {
                if (callback != null) {
                    callback.onFailure(failureType, httpStatusCode, errMsg, errCode, traceId);
                }
            }

        });
    }

    /**
     * 批量移动邮件
     */
    public static void moveMessages(List<Long> messageIds, long folderId, final OnEmailMoveCallback callback) {
        // The id list goes in M1 and the target folder id in M2. Unlike getMessageList, special
        // folder ids such as -1 are sent as they are here.
        WebApiParameterList parameters = WebApiParameterList.create();
        parameters = parameters.with("M1", messageIds);
        parameters = parameters.with("M2", folderId);

        WebApiUtils.postAsync("FHE/EM1AEMAILPROXY/emailproxy", "MessageMove", parameters, new WebApiExecutionCallback<EmailMoveResponseResult>() {

            @Override
            public TypeReference<WebApiResponse<EmailMoveResponseResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<EmailMoveResponseResult>>() {
                };
            }

            @Override
            public Class<EmailMoveResponseResult> getTypeReferenceFHE() {
                return EmailMoveResponseResult.class;
            }

            @Override
            public void completed(Date time, EmailMoveResponseResult out) {
                onSuccess(time, out);
            }

            // Passes the move result through; local lists must be updated by the caller.
            public void onSuccess(Date completedTime, EmailMoveResponseResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errMsg, int errCode,
                               int traceId) {
                if (callback != null) {
                    callback.onFailure(failureType, httpStatusCode, errMsg, errCode, traceId);
                }
            }
        });
    }

    /**
     * 获取邮件往来记录
     *
     * @param nFromId 往来记录起始id
     * @param nNum    一次性数量
     * @param strNext 取值方向
     */
    public static void getComeGoHistory(long nFromId, int nNum, String strNext, final OnEmailHistoryCallback callback) {
        // A start id of 0 is still sent, because only negative values are left out. nNum is sent
        // only when it is positive, so 0 leaves the server's default page size in place.
        WebApiParameterList parameters = WebApiParameterList.create();
        if (nFromId >= 0) {
            parameters = parameters.with("M1", nFromId);
        }
        if (nNum > 0) {
            parameters = parameters.with("M2", nNum);
        }
        // The direction string is always added, whatever its value.
        parameters = parameters.with("M3", strNext);

        // Pages of history come back as an EmailHistoryResponseResult; the caller works out the
        // next nFromId from them.
        WebApiUtils.postAsync("FHE/EM1AEMAILPROXY/emailproxy", "MessageComeGoList", parameters, new WebApiExecutionCallback<EmailHistoryResponseResult>() {

            @Override
            public TypeReference<WebApiResponse<EmailHistoryResponseResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<EmailHistoryResponseResult>>() {
                };
            }

            @Override
            public Class<EmailHistoryResponseResult> getTypeReferenceFHE() {
                return EmailHistoryResponseResult.class;
            }

            @Override
            public void completed(Date time, EmailHistoryResponseResult out) {
                onSuccess(time, out);
            }

            // Gives the history page to the caller unchanged.
            public void onSuccess(Date completedTime, EmailHistoryResponseResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errMsg, int errCode,
                               int traceId) {
                if (callback != null) {
                    callback.onFailure(failureType, httpStatusCode, errMsg, errCode, traceId);
                }
            }

        });
    }

    /**
     * 邮件搜索
     *
     * @param keyword    关键词
     * @param fromId     起始id
     * @param direction  取值方向
     * @param searchType 查找类型 0邮件发送人，1收件人、抄送人，2邮件标题
     */
    public static void searchMessages(String keyword, int fromId, int direction, int searchType, final OnEmailSearchCallback callback) {
        // The keyword is always sent, empty or not. fromId and direction are sent only when
        // greater than 0, unlike getMessageList, which always sends direction.
        WebApiParameterList parameters = WebApiParameterList.create();
        parameters = parameters.with("M1", keyword);
        if (fromId > 0) {
            parameters = parameters.with("M2", fromId);
        }

        if (direction > 0) {
            parameters = parameters.with("M3", direction);
        }

        // Maps searchType to a field list for M10; for example, 1 becomes "toList,ccList". Any
        // other value leaves fields null, so M10 is left out.
        String fields = null;
        if (searchType == 0) {
            fields = "from";
        } else if (searchType == 1) {
            fields = "toList,ccList";
        } else if (searchType == 2) {
            fields = "subject";
        }

        if (!TextUtils.isEmpty(fields)) {
            parameters = parameters.with("M10", fields);
        }

        // The search goes to MessageSearch and the reply is read as an EmailSearchResponseResult.
        WebApiUtils.postAsync("FHE/EM1AEMAILPROXY/emailproxy", "MessageSearch", parameters, new WebApiExecutionCallback<EmailSearchResponseResult>() {

            @Override
            public TypeReference<WebApiResponse<EmailSearchResponseResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<EmailSearchResponseResult>>() {
                };
            }

            @Override
            public Class<EmailSearchResponseResult> getTypeReferenceFHE() {
                return EmailSearchResponseResult.class;
            }

            @Override
            public void completed(Date time, EmailSearchResponseResult out) {
                onSuccess(time, out);
            }

            // Passes the search results through unchanged.
            public void onSuccess(Date completedTime, EmailSearchResponseResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errMsg, int errCode,
                               int traceId) {
                // A failed search reaches the caller only through onFailure; nothing else is
                // reported.
                if (callback != null) {
                    callback.onFailure(failureType, httpStatusCode, errMsg, errCode, traceId);
                }
            }

        });

    }

    /**
     * 邮件分享类型 1分享到Feed、 2分享到奇心、3到销售记录
     */
    public enum EmailShareType {
        /**
         * The numbers in brackets are what shareMessage sends to the server, so changing them
         * changes the request.
         */
        SHARE_2_FEED(1),            //分享到Feed
        SHARE_2_QIXIN(2),           //分享到奇心
        SHARE_2_SALES_RECORDER(3);     //销售记录

        /**
         * Set once by the constructor and read through getValue.
         */
        private int value;

        EmailShareType(int value) {
            this.value = value;
        }

        /**
         * Gives the server-side code, for example 3 for SHARE_2_SALES_RECORDER.
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * Holds the possible ways to name an account for updateEmail, which sends only the first one
     * set. accountIndex starts at -1, so it counts as not set unless the caller gives it a value
     * of 0 or more.
     */
    public static class EmailAccountInfo {
        public String accountId;
        public String accountKey;
        public String accountToken;
        public int accountIndex = -1;
    }
}
