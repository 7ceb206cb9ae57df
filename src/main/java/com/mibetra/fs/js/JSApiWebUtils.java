/*
 * Static wrappers that call server APIs for the JS bridge and turn each reply into a small
 * callback interface. Most methods post to the "FHE/EM1AJSAPI/JsApi" endpoint with positional
 * M1..Mn parameters and decode the reply through the type the anonymous callback supplies. User
 * identifiers are built and parsed in the "E.<enterprise account>.<employee id>" form. Other
 * methods create discussion sessions through MsgDataController, set an employee star tag and build
 * a file download URL. Several calls read the app id from the JSApiConfigManager singleton and the
 * account from AccountManager, so both must be ready before any request is made.
 */
package com.mibetra.fs.js;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.context.FSContextManager;
import com.mibetra.fs.js.beans.GetBatchFsUserIdsResult;
import com.mibetra.fs.js.beans.GetBatchOpenUserIdsResult;
import com.mibetra.fs.js.beans.GetCheckJsApiSigResult;
import com.mibetra.fs.js.beans.GetCodeByFsSigAppIdResult;
import com.mibetra.fs.pluginapi.AccountManager;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.crm.CrmDiscussType;
import com.fs.fsprobuf.ServerProtobuf;
import com.sybefen.dataimpl.msg.ITaskListener;
import com.sybefen.dataimpl.msg.MsgDataController;
import com.sybefen.dataimpl.msg.utils.PBReqArgCreateUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.fxlog.FCLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class JSApiWebUtils {

    private static final String TAG = "JSApiWebUtils";

    /**
     * 用户唯一标识,格式：E.企业帐号.员工ID
     *
     * @param intEmployeeID 员工ID
     */
    public static String createIdentifier(int intEmployeeID) {
        // For enterprise account "ea1" and employee 42 this gives "E.ea1.42". indentifier2UserId
        // reverses it.
        return "E." + AccountManager.getAccount().getEnterpriseAccount() + "." + intEmployeeID;
    }

    /**
     * Returns the number after the last dot, so "E.ea1.42" gives 42. Null or empty input returns
     * 0, and so does a non-numeric tail after the exception is logged. A real id of 0 therefore
     * looks the same as a failure.
     */
    public static int indentifier2UserId(String identifier) {
        int userId = 0;
        if (!TextUtils.isEmpty(identifier)) {
            try {
                // lastIndexOf returns -1 when there is no dot, so the start becomes 0 and the
                // whole string is parsed; "42" alone gives 42.
                String temp = identifier.substring(identifier.lastIndexOf(".") + 1);
                userId = Integer.valueOf(temp);
            } catch (Exception e) {
                FCLog.e(e.toString());
            }
        }
        return userId;
    }

    /**
     * 根据fsid，获取otherid
     */
    public static void getBatchOpenUserIds(final List<String> identifierList, final OnGetBatchOpenUserIdsCallback callback) {
        // The app id is read when the method is called, not captured earlier.
        final String appId = JSApiConfigManager.getInstance().getAppId();
        // M1 is the app id and M2 the identifier list. The call is asynchronous, and callback may
        // be null.
        WebApiUtils.postAsync("FHE/EM1AJSAPI/JsApi", "GetBatchOpenUserIds", WebApiParameterList.create()
                .with("M1", appId)
                .with("M2", identifierList), new WebApiExecutionCallback<GetBatchOpenUserIdsResult>() {

            @Override
            public void completed(Date date, GetBatchOpenUserIdsResult openUserIdsList) {
                // A reply with a null body counts as a failure. Only this method logs that case.
                if (openUserIdsList != null) {
                    if (callback != null) {
                        callback.onSuccess(openUserIdsList.openUserIds, openUserIdsList.failList);
                    }
                } else {
                    FCLog.e(TAG, "getBatchOpenUserIds response is null");
                    if (callback != null) {
                        callback.onFailed();
                    }
                }
            }

            // The fastjson TypeReference keeps the generic
            // WebApiResponse<GetBatchOpenUserIdsResult> type so the reply can be decoded into it.
            public TypeReference<WebApiResponse<GetBatchOpenUserIdsResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetBatchOpenUserIdsResult>>() {
                };
            }

            public Class<GetBatchOpenUserIdsResult> getTypeReferenceFHE() {
                return GetBatchOpenUserIdsResult.class;
            }

            // All failure details are dropped, and the callback only gets the no-argument
            // onFailed.
            public void failed(WebApiFailureType type, int i, String s, int i2, int i1) {
                if (callback != null) {
                    callback.onFailed();
                }
            }

        });
    }

    /**
     * 将临时文件转为永久文件（同步）
     */
    public static void TempFile2ForeverSync(String file, String appId, String url, WebApiExecutionCallback callback) {
        final WebApiParameterList parameters = WebApiParameterList.create();
        parameters.with("M1", file);
        parameters.with("M2", appId);
        parameters.with("M3", url);
        // The parameters match TempFile2ForeverAsync exactly. The only difference is
        // WebApiUtils.post instead of postAsync.
        WebApiUtils.post("FHE/EM1AJSAPI/JsApi", "TempFile2Forever", parameters, callback);
    }

    /**
     * 将临时文件转为永久文件（异步）
     */
    public static void TempFile2ForeverAsync(String file, String appId, String url, WebApiExecutionCallback callback) {
        final WebApiParameterList parameters = WebApiParameterList.create();
        parameters.with("M1", file);
        parameters.with("M2", appId);
        parameters.with("M3", url);
        WebApiUtils.postAsync("FHE/EM1AJSAPI/JsApi", "TempFile2Forever", parameters, callback);
    }

    /**
     * 根据otherId批量获取fsId
     */
    public static void getBatchFsUserIds(final List<String> identifierList, final OnGetBatchFsUserIdsCallback callback) {
        // Mirrors getBatchOpenUserIds in the other direction, with the same M1/M2 layout.
        final String appId = JSApiConfigManager.getInstance().getAppId();
        WebApiUtils.postAsync("FHE/EM1AJSAPI/JsApi", "GetBatchFsUserIds", WebApiParameterList.create()
                .with("M1", appId)
                .with("M2", identifierList), new WebApiExecutionCallback<GetBatchFsUserIdsResult>() {

                    @Override
                    public void completed(Date date, GetBatchFsUserIdsResult fsUserIdsList) {
                        // Unlike getBatchOpenUserIds, a null reply is not logged before onFailed.
                        if (null != fsUserIdsList) {
                            if (null != callback) {
                                callback.onSuccess(fsUserIdsList.fsUserIds, fsUserIdsList.failList);
                            }
                        } else {
                            if (null != callback) {
                                callback.onFailed();
                            }
                        }
                    }

                    public TypeReference<WebApiResponse<GetBatchFsUserIdsResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<GetBatchFsUserIdsResult>>() {
                        };
                    }

                    public Class<GetBatchFsUserIdsResult> getTypeReferenceFHE() {
                        return GetBatchFsUserIdsResult.class;
                    }

                    public void failed(WebApiFailureType type, int i, String s, int i2, int i1) {
                        if (null != callback) {
                            callback.onFailed();
                        }
                    }

                });
    }

    /**
     * 验证注册权限列表
     */
    public static void getCheckJsApiSig(String uuid, String appId, long timestamp,
                                        String nonceStr, String signature, String url, final OnGetCheckJsApiSigCallback callback) {
        WebApiUtils.postAsync("FHE/EM1AJSAPI/JsApi", "GetCheckJsApiSig", WebApiParameterList.create()
                .with("M1", uuid)
                .with("M2", appId)
                .with("M3", timestamp)
                .with("M4", nonceStr)
                .with("M5", signature)
                .with("M6", url)
                .with("M7", true)
                , new WebApiExecutionCallback<GetCheckJsApiSigResult>() {

                    @Override
                    public void completed(Date date, GetCheckJsApiSigResult result) {
                        if (null != result) {
                            if (null != callback) {
                                // errcode and errmsg are passed through without being checked, so
                                // onSuccess also runs for a reply that carries a non-zero errcode,
                                // and the implementer must inspect it.
                                callback.onSuccess(result.apiList, result.errcode, result.errmsg, result.isInWhiteList, result.appLevel);
                            }
                        } else {
                            if (null != callback) {
                                callback.onFailed();
                            }
                        }
                    }

                    public TypeReference<WebApiResponse<GetCheckJsApiSigResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<GetCheckJsApiSigResult>>() {
                        };
                    }

                    public Class<GetCheckJsApiSigResult> getTypeReferenceFHE() {
                        return GetCheckJsApiSigResult.class;
                    }

                    public void failed(WebApiFailureType type, int i, String s, int i2, int i1) {
                        if (null != callback) {
                            // This is the only request here that forwards failure details, through
                            // the five-argument onFailed. A null reply instead goes to the
                            // no-argument onFailed above.
                            callback.onFailed(type, i, s, i2, i1);
                        }
                    }

                });
    }


    /**
     * 通过sig和appid获取code{"errcode":0,"code":"xxxxxxxxxxxxxxxx"}
     */
    public static void getCodeByFsSigAppId(final OnGetCodeByFsSigAppIdCallback callback) {
        String appId = JSApiConfigManager.getInstance().getAppId();
        // The identifier is always the current user's, built from AccountManager's employee id.
        String identifier = createIdentifier(AccountManager.getAccount().getEmployeeIntId());
        WebApiUtils.postAsync("FHE/EM1AJSAPI/JsApi", "GetCodeByFsSigAppId", WebApiParameterList.create()
                .with("M1", appId)
                .with("M2", identifier), new WebApiExecutionCallback<GetCodeByFsSigAppIdResult>() {

                    @Override
                    public void completed(Date date, GetCodeByFsSigAppIdResult result) {
                        // A reply counts as success only when errcode is 0. A non-zero errcode
                        // goes to onFailed with no details.
                        if (null != result && result.errcode == 0) {
                            if (null != callback) {
                                callback.onSuccess(result.code);
                            }
                        } else {
                            if (null != callback) {
                                callback.onFailed();
                            }
                        }
                    }

                    public TypeReference<WebApiResponse<GetCodeByFsSigAppIdResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<GetCodeByFsSigAppIdResult>>() {
                        };
                    }

                    public Class<GetCodeByFsSigAppIdResult> getTypeReferenceFHE() {
                        return GetCodeByFsSigAppIdResult.class;
                    }

                    public void failed(WebApiFailureType type, int i, String s, int i2, int i1) {
                        if (null != callback) {
                            callback.onFailed();
                        }
                    }

                });
    }

    /**
     * 获取code后登录的回调
     */
    public interface OnGetCodeByFsSigAppIdCallback {
        void onSuccess(String code);

        void onFailed();
    }

    /**
     * 获取权限列表的回调
     */
    public interface OnGetCheckJsApiSigCallback {
        /**
         * Implementers need both onFailed overloads. One takes the HTTP failure details, and the
         * other is for a null reply.
         */
        void onSuccess(List<String> apiList, int errcode, String errmsg, String isInWhiteList, int appLevel);

        void onFailed(WebApiFailureType type, int i, String s, int i2, int i1);

        void onFailed();
    }

    /**
     * 创建多人讨论会话
     */
    public static void createMultiSession(final List<Integer> employeeIntIdList, final int employeeIntId, final String enterpriseName, CrmDiscussType crmDiscussType, final ITaskListener listener) {
        // Each employee id becomes a SessionParticipant in list order. The overload below then
        // gets a null srcData and the INNER environment.
        List<ServerProtobuf.SessionParticipant> participantList = new ArrayList<ServerProtobuf.SessionParticipant>();
        // The loop unboxes each Integer to int, so a null element in employeeIntIdList throws
        // NullPointerException.
        for (final int crmEmployeeIntId : employeeIntIdList) {
            ServerProtobuf.SessionParticipant.Builder builder = ServerProtobuf.SessionParticipant.newBuilder();
            builder.setParticipantId(crmEmployeeIntId);
            participantList.add(builder.build());
        }
        createMultiSession(employeeIntIdList, participantList, null, SessionListRec.EnterpriseEnv.INNER, employeeIntId, enterpriseName, crmDiscussType, listener);
    }

    public static void createMultiSession(final List<Integer> employeeIntIdList, List<ServerProtobuf.SessionParticipant> sessionParticipantList, String srcData, SessionListRec.EnterpriseEnv env, final int employeeIntId, final String enterpriseName, CrmDiscussType crmDiscussType, final ITaskListener listener) {

        // The discussion argument is built from both the raw id list and the participant list.
        ServerProtobuf.CreateDiscussionSessionArg arg = PBReqArgCreateUtils.bulidCreateDiscussionSessionArg(employeeIntIdList, sessionParticipantList, srcData, env, employeeIntId, enterpriseName, crmDiscussType);

        // The controller is obtained with the host application. The wrapper passes success and
        // failure to the caller's listener only when that listener is non-null.
        MsgDataController.getInstace(HostInterfaceManager.getHostInterface().getApp()).CreateDiscussionSession(arg, new ITaskListener() {
            @Override
            public void onSuccess(Object o) {
                if (null != listener) {
                    listener.onSuccess(o);
                }
            }

            @Override
            public void onFailed(Object o) {
                if (null != listener) {
                    listener.onFailed(o);
                }
            }

            // Progress updates are not passed on to the caller.
            public void onProgress(Object o, int i, int i1) {

            }
        });
    }

    /**
     * 根据fsId批量获取openUserIds的回调
     */
    public interface OnGetBatchOpenUserIdsCallback {
        void onSuccess(LinkedHashMap<String, String> openUserIds, List<String> failList);

        void onFailed();
    }

    /**
     * 根据otherId批量获取fsId的回调
     */
    public interface OnGetBatchFsUserIdsCallback {
        void onSuccess(LinkedHashMap<String, String> fsUserIds, List<String> failList);

        void onFailed();
    }

    /**
     * 添加通用收藏的回调
     */
    public interface OnAddGeneralFavouriteCallback {
        void onSuccess(int interfaceCode, boolean isInvokeWebProcess);

        void onFailed();
    }

    /**
     * Unlike the JsApi calls, this posts to the "Employee" controller with the named parameters
     * employeeID and isAsterisk.
     */
    private static final void SetEmployeeAsterisk(final int intEmployeeID, final boolean tag,
                                                  final WebApiExecutionCallback<Boolean> callback) {
        WebApiUtils.postAsync("Employee", "SetEmployeeAsterisk",
                WebApiParameterList.create().with("employeeID", intEmployeeID).with("isAsterisk", tag), callback);
    }

    public static void setEmployeeStarTag(final int intEmployeeID, final boolean tag,
                                          final onSetStarTagListner listener) {
        // The current user comes from FSContextManager here, not AccountManager. A self-target is
        // rejected locally: the listener gets success=false and selfCheck=true, a toast is shown,
        // and no request is sent.
        if (intEmployeeID == FSContextManager.getCurUserContext().getAccount()
                .getEmployeeIntId()) {
            if (listener != null) {
                listener.onSetResult(false, tag, true);
            }
            ToastUtils.show("不能给自己设置星标");
            return;
        }
        SetEmployeeAsterisk(intEmployeeID, tag, new WebApiExecutionCallback<Boolean>() {
            @Override
            public void completed(Date arg0, final Boolean result) {
                if (listener != null) {
                    // The returned Boolean is not inspected. Any completed reply reports
                    // success=true with the requested tag.
                    listener.onSetResult(true, tag, false);
                }
            }

            public TypeReference<WebApiResponse<Boolean>> getTypeReference() {
                return new TypeReference<WebApiResponse<Boolean>>() {
                };
            }

            // This callback overrides the three-argument failed, unlike the five-argument form the
            // JsApi callbacks use.
            @Override
            public void failed(WebApiFailureType arg0, int arg1, String arg2) {
                if (listener != null) {
                    listener.onSetResult(false, tag, false);
                }
            }
        });
    }

    /**
     * success reports the request outcome and tag echoes the value requested. selfCheck is true
     * only when the local self-target check rejected the call.
     */
    public interface onSetStarTagListner {
        void onSetResult(boolean success, boolean tag, boolean selfCheck);
    }

    public static String getFSFileUrl(String ea, String file) {
        String result = null;
        // ea goes into the "path" query parameter and file into "name".
        final WebApiParameterList list = WebApiParameterList.create().with("path", ea).with("name", file);
        try {
            // The URL is the document download base URL with those parameters appended. Any
            // exception while building it returns null.
            result = WebApiUtils.createUriWithParams(WebApiUtils.getDocDownloadUrl(), list).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

}
