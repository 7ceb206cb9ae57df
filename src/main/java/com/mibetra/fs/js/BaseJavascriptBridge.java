/*
 * Matches messages between Java and the page's bridge script. Incoming messages arrive through
 * handleMessageFromJs: an answer is routed to the callback that callHandler stored under its id,
 * and a call goes to onHandlerCalled together with a callback that sends the answer back. Outgoing
 * calls and answers both become JSON messages that dispatchMessage passes to evaluateJavascript.
 * The callback map and the id counter are the only shared state.
 */
package com.mibetra.fs.js;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The Java end of the page's WebViewJavascriptBridge script: messages in and out, and the
 * callbacks waiting for the page's answers. How a message reaches the page is the engine's part.
 */
public abstract class BaseJavascriptBridge {

    public interface WVJBResponseCallback {
        void callback(String data);
    }

    /**
     * Callbacks waiting for the page's answers, keyed by the callbackId sent with each call. Each
     * entry is removed when its answer arrives.
     */
    private final Map<String, WVJBResponseCallback> mResponseCallbacks = new HashMap<String, WVJBResponseCallback>();
    /**
     * Counter that keeps callback ids unique within this bridge.
     */
    private long mUniqueId = 0;

    /** Runs the script in the page, on the main thread. */
    protected abstract void evaluateJavascript(String script);

    /** A call from the page: by handler name, with its data and the id of its callback. */
    protected abstract void onHandlerCalled(String handlerName, String data, String callbackId,
                                            WVJBResponseCallback responseCallback);

    /**
     * One message from the page's _doSend: either the answer to a callHandler of ours
     * (responseId set) or a call of a native handler.
     */
    protected void handleMessageFromJs(String data, String responseId, String responseData,
                                       final String callbackId, String handlerName) {
        // An answer to one of our calls: its callback runs once and is removed. A repeated or
        // unknown responseId finds nothing and is ignored.
        if (responseId != null) {
            WVJBResponseCallback callback = mResponseCallbacks.remove(responseId);
            if (callback != null) {
                callback.callback(responseData);
            }
            return;
        }
        WVJBResponseCallback responseCallback = new WVJBResponseCallback() {
            @Override
            public void callback(String data) {
                // A page call without a callbackId expects no answer, so whatever the handler
                // answers is dropped.
                if (callbackId != null) {
                    JSONObject message = new JSONObject();
                    message.put("responseId", callbackId);
                    message.put("responseData", parse(data));
                    dispatchMessage(message);
                }
            }
        };
        onHandlerCalled(handlerName, data, callbackId, responseCallback);
    }

    public void callHandler(String handlerName) {
        callHandler(handlerName, null, null);
    }

    public void callHandler(String handlerName, String data) {
        callHandler(handlerName, data, null);
    }

    public void callHandler(String handlerName, String data, WVJBResponseCallback callback) {
        JSONObject message = new JSONObject();
        message.put("handlerName", handlerName);
        message.put("data", parse(data));
        if (callback != null) {
            // For example "java_cb_3_" followed by the current milliseconds. The counter keeps ids
            // distinct even within one millisecond.
            String callbackId = "java_cb_" + (++mUniqueId) + "_" + System.currentTimeMillis();
            mResponseCallbacks.put(callbackId, callback);
            message.put("callbackId", callbackId);
        }
        dispatchMessage(message);
    }

    /**
     * Encoding twice turns the message into a quoted JavaScript string. U+2028 and U+2029 are
     * escaped because JSON allows them raw, while older JavaScript string literals end at them.
     */
    private void dispatchMessage(JSONObject message) {
        // The page parses the message from a string literal; JSON quoting makes that literal.
        String literal = JSON.toJSONString(message.toJSONString())
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        // The page's _handleMessageFromJava receives the message as a string and parses it itself.
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromJava(" + literal + ");");
    }

    /** JSON text goes to the page as its value; anything else as a string. */
    private static Object parse(String data) {
        // Null stays null, so the message carries no data value.
        if (data == null) {
            return null;
        }
        try {
            // '{"a":1}' goes to the page as an object. Text that fastjson rejects goes as the
            // plain string instead of failing the message.
            return JSON.parse(data);
        } catch (Exception e) {
            return data;
        }
    }
}
