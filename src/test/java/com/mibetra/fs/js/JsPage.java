/*
 * Hosts a JsApiWebViewFragment in a Robolectric FragmentActivity and plays the page's side of the
 * bridge. call and send inject messages through the bridge object the fragment adds as a
 * JavaScript interface; lastMessage and reply read the script the fragment last evaluated into the
 * ShadowWebView. Only the last evaluated script is visible, so a reply must be read before
 * anything else is evaluated. config signs a runtime.config request against a MailProxyServer and
 * waits for its answer.
 */
package com.mibetra.fs.js;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.js.views.JsApiWebViewFragment;
import com.sybefen.fshttp.web.http.WebSP;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;

import host.HostStandIn;
import mailproxy.MailProxyServer;

/**
 * A page in a JsApiWebViewFragment, driven the way the injected bridge script drives the native
 * side: _WebViewJavascriptBridge._handleMessageFromJs(data, responseId, responseData, callbackId,
 * handlerName), and reading what reaches WebViewJavascriptBridge._handleMessageFromJava.
 */
class JsPage {

    final FragmentActivity activity;
    final JsApiWebViewFragment fragment;
    final ShadowWebView webView;
    final String url;
    /**
     * Counts calls so each callback id made by this page is distinct.
     */
    private int mCallbacks = 0;

    JsPage(String url) {
        this.url = url;
        try {
            // Registered before the fragment is built; an IOException fails the test as an
            // AssertionError.
            HostStandIn.register(RuntimeEnvironment.getApplication());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme must be set before setup() creates the views, because it is read when they
        // inflate.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
        activity = controller.setup().get();
        fragment = JsApiWebViewFragment.newInstance(url);
        // commitNow attaches the fragment synchronously, so getView is not null on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        webView = shadowOf((WebView) fragment.getView().findViewById(R.id.wv_jsapi));
        // Runs the work the initial load posted to the main looper.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls a native handler as callHandler(name, data, cb) does; returns the callback id. */
    String call(String handlerName, String data) {
        // Ids take the script's form with a fixed suffix, so the first call of a page gets
        // "cb_1_1700000000000".
        String callbackId = "cb_" + (++mCallbacks) + "_1700000000000";
        send(data, null, null, callbackId, handlerName);
        return callbackId;
    }

    void send(String data, String responseId, String responseData, String callbackId, String handlerName) {
        post(data, responseId, responseData, callbackId, handlerName);
        // Runs the queued message and everything it posts, so the handler's reply is ready when
        // send returns.
        idle();
    }

    /** Hands the message to the bridge, which queues it on the main looper, not yet run. */
    void post(String data, String responseId, String responseData, String callbackId, String handlerName) {
        try {
            // The fragment's bridge object is found under the name the script calls it by.
            Object bridge = webView.getJavascriptInterface("_WebViewJavascriptBridge");
            Method method = bridge.getClass().getMethod("_handleMessageFromJs", String.class, String.class,
                    String.class, String.class, String.class);
            // getMethod finds only public methods, but the bridge's class itself may not be
            // public, so access is forced before invoke.
            method.setAccessible(true);
            method.invoke(bridge, data, responseId, responseData, callbackId, handlerName);
        } catch (Exception e) {
            // Any reflection failure, or an exception thrown inside the bridge, fails the test.
            throw new AssertionError(e);
        }
    }

    /** runtime.config as the stub's seeded app FSAID_mail, signed with this secret; returns the answer. */
    JSONObject config(String secret) throws Exception {
        MailProxyServer server = MailProxyServer.start();
        WebSP.setServerUrl(server.baseUrl());
        // The signature is the SHA-1 of the fields joined in the order noncestr, secret,
        // timestamp, url, using the same nonce and timestamp sent in the params; %040x keeps
        // leading zeros, so a digest starting with byte 0x0a still prints as "0a...".
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(
                ("noncestr=n&secret=" + secret + "&timestamp=1&url=" + url).getBytes("UTF-8"));
        String id = call("runtime.config", "{\"appId\":\"FSAID_mail\",\"timestamp\":1,\"nonceStr\":\"n\",\"signature\":\""
                + String.format("%040x", new BigInteger(1, sha1)) + "\"}");
        // The answer depends on the server, off the main thread, so this polls up to 1000 times at
        // 10 ms.
        for (int i = 0; i < 1000 && reply(id) == null; i++) {
            Thread.sleep(10);
            idle();
        }
        // Stopped before returning, so a refused config is answered and the server is shut down
        // either way.
        server.stop();
        return reply(id);
    }

    /** The last message handed to the page's _handleMessageFromJava. */
    JSONObject lastMessage() {
        String js = webView.getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleMessageFromJava(";
        if (js == null || !js.startsWith(prefix)) {
            return null;
        }
        // The script is the prefix, one JSON string literal and ");", so two characters are
        // dropped from the end; the literal is decoded to a String and then parsed as the message
        // object.
        String literal = js.substring(prefix.length(), js.length() - 2);
        return JSON.parseObject(JSON.parseObject(literal, String.class));
    }

    /** The answer the page got for the call with this callback id. */
    JSONObject reply(String callbackId) {
        JSONObject message = lastMessage();
        // A reply is found only while the last message answers this id; any later evaluated script
        // hides it.
        if (message == null || !callbackId.equals(message.getString("responseId"))) {
            return null;
        }
        return message.getJSONObject("responseData");
    }
}
