/*
 * Receives page calls from the bridge and routes them to action handlers by name. handle rejects
 * an unknown action, then an action the permission manager does not allow, then data that is JSON
 * but not an object, in that order. Each rejection answers the callback directly with an error
 * result. Otherwise the call goes through the handler's dispatch, which keeps its callback and
 * answers it. This handler and its permission manager are shared by the whole page, and the
 * handlers kept here also receive every activity result.
 */
package com.mibetra.fs.js;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.js.handler.runtime.ConfigActionHandler;
import com.mibetra.fs.js.handler.runtime.ShowUpdateActionHandler;
import com.mibetra.fs.js.handler.service.file.UploadActionHandler;
import com.mibetra.fs.js.handler.service.mail.WriteEmailActionHandler;
import com.mibetra.fs.js.handler.widget.ActionSheetActionHandler;
import com.mibetra.fs.js.handler.widget.AlertActionHandler;
import com.mibetra.fs.js.handler.widget.ConfirmActionHandler;
import com.mibetra.fs.js.handler.widget.ModalActionHandler;
import com.mibetra.fs.js.handler.widget.PromptActionHandler;
import com.mibetra.fs.pluginapi.fileserver.IFileUploader;

import java.util.HashMap;
import java.util.Map;

/**
 * The dispatcher behind the bridge: parses a page call's data, checks the action's permission and
 * hands it to the handler registered under the action's name.
 */
public class JSServerHandler {

    private final Activity mActivity;
    /**
     * One handler per action name. Registering a name again replaces the earlier handler.
     */
    private final Map<String, BaseActionHandler> mActionHandlers = new HashMap<String, BaseActionHandler>();
    /**
     * The runtime.config handler is given this same manager so that it can grant the page's
     * permissions.
     */
    private final JsApiPermissionManager mPermissionManager = new JsApiPermissionManager();

    public JSServerHandler(Activity activity) {
        mActivity = activity;
    }

    /** The grant of the page shown; a new page starts with none. */
    public JsApiPermissionManager getPermissionManager() {
        return mPermissionManager;
    }

    public void registerActionHandler(String action, BaseActionHandler actionHandler) {
        mActionHandlers.put(action, actionHandler);
    }

    /** The built-in actions; the widget and runtime ones need no permission. */
    public void registerAllVaildActionHandlers(WebViewJavascriptBridge bridge) {
        registerNoPermission("widget.alert", new AlertActionHandler());
        registerNoPermission("widget.confirm", new ConfirmActionHandler());
        registerNoPermission("widget.prompt", new PromptActionHandler());
        registerNoPermission("widget.actionSheet", new ActionSheetActionHandler());
        registerNoPermission("widget.modal", new ModalActionHandler());
        registerNoPermission("runtime.showUpdate", new ShowUpdateActionHandler());
        // The config handler gets the bridge and this handler's permission manager so that it can
        // grant the page's permissions.
        registerNoPermission("runtime.config", new ConfigActionHandler(bridge, mPermissionManager));
        registerActionHandler("service.mail.writeEmail", new WriteEmailActionHandler());
    }

    /** Registered once the host's file service has handed over its uploader. */
    public void registerUploadActionHandlers(WebViewJavascriptBridge bridge, IFileUploader uploader) {
        registerActionHandler("service.file.upload", new UploadActionHandler(uploader));
    }

    private void registerNoPermission(String action, BaseActionHandler actionHandler) {
        // The no-permission list is static, so once it is registered here the action is open on
        // every page, whichever handler registered it.
        registerActionHandler(action, actionHandler);
        JsApiPermissionManager.addItem2NoPermissionJsApiList(action);
    }

    public void processActivityResult(int requestCode, int resultCode, Intent data) {
        // Every handler receives every result; each one picks out its own by requestCode.
        for (BaseActionHandler actionHandler : mActionHandlers.values()) {
            actionHandler.processActivityResult(requestCode, resultCode, data);
        }
    }

    /** A page call, on the main thread. */
    void handle(String action, String data, String callbackId, BaseJavascriptBridge.WVJBResponseCallback callback) {
        // A null action gets the same "unknown action" answer, with the text "unknown action:
        // null".
        BaseActionHandler actionHandler = action == null ? null : mActionHandlers.get(action);
        if (actionHandler == null) {
            callback.callback(BaseActionHandler.buildResult(BaseActionHandler.ERROR_CODE_UNKNOWN_ACTION,
                    "unknown action: " + action, null));
            return;
        }
        // Checked before the data is parsed, so a call without permission is refused whatever data
        // it carries.
        if (!mPermissionManager.hasPermission(action)) {
            callback.callback(BaseActionHandler.buildResult(BaseActionHandler.ERROR_CODE_NO_PERMISSION,
                    "no permission: " + action, null));
            return;
        }
        JSONObject params = null;
        // Empty or null data gives the handler null params.
        if (!TextUtils.isEmpty(data)) {
            Object parsed;
            try {
                parsed = JSON.parse(data);
            } catch (Exception e) {
                // Text that does not parse is not rejected: the handler gets null params, the same
                // as empty data.
                parsed = null;
            }
            // Valid JSON that is not an object, such as "[1,2]" or "5", is rejected as an invalid
            // parameter.
            if (parsed != null && !(parsed instanceof JSONObject)) {
                callback.callback(BaseActionHandler.buildResult(BaseActionHandler.ERROR_CODE_INVALID_PARAMETER,
                        "invalid parameter", null));
                return;
            }
            params = (JSONObject) parsed;
        }
        // The handler gets the callback from the bridge, so its answer goes back to the page as
        // the reply to this call.
        actionHandler.dispatch(mActivity, action, params, callbackNumber(callbackId), callback);
    }

    /** The page numbers its callbacks 'cb_<n>_<time>'. */
    private static int callbackNumber(String callbackId) {
        try {
            // "cb_3_1700" gives 3. A null id or one without a second part throws, which is caught
            // here and gives -1.
            return Integer.parseInt(callbackId.split("_")[1]);
        } catch (Exception e) {
            return -1;
        }
    }
}
