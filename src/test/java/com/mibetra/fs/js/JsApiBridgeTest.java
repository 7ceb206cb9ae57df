/*
 * Robolectric tests of the bridge itself, through JsPage: dispatch to registered handlers, HTML
 * read back from evaluateJavascript, the replies for unknown, refused and malformed calls, and
 * calls made from Java into the page. It also covers the error panel shown when the page cannot
 * load.
 */
package com.mibetra.fs.js;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.js.views.IAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class JsApiBridgeTest {

    @Test
    public void registeredHandlerGetsParamsAndItsReplyReachesThePage() {
        JsPage page = new JsPage("about:blank");
        final JSONObject[] got = new JSONObject[1];
        // A handler registered on the fragment is found by name when the page calls it.
        page.fragment.registerActionHandler("test.echo", new BaseActionHandler() {
            @Override
            public void handle(Activity activity, String funcName, JSONObject params, int callbackId,
                               BaseJavascriptBridge.WVJBResponseCallback callback) {
                got[0] = params;
                JSONObject data = new JSONObject();
                data.put("echo", params.getString("text"));
                // The answer carries errorCode 0 together with the handler's own fields, as the
                // asserts below check.
                sendCallbackOfSuccess(data);
            }
        });

        String callbackId = page.call("test.echo", "{\"text\":\"hi\"}");

        assertEquals("hi", got[0].getString("text"));
        JSONObject reply = page.reply(callbackId);
        assertEquals(0, reply.getIntValue("errorCode"));
        assertEquals("hi", reply.getString("echo"));
    }

    /** Answers the last evaluateJavascript as the engine does: the script's value, JSON-encoded. */
    static void evaluate(JsPage page, String html) {
        // A script wrapped in JSON.stringify yields a JSON string of the HTML, so that value is
        // encoded once more, the way the engine encodes every result it hands back.
        String value = page.webView.getLastEvaluatedJavascript().contains("JSON.stringify(") ? JSON.toJSONString(html) : html;
        // Only the most recent callback is answered, so each read must be answered before the next
        // one is started.
        page.webView.getLastEvaluatedJavascriptCallback().onReceiveValue(JSON.toJSONString(value));
    }

    @Test
    public void pageContentArrivesAsRawHtml() {
        JsPage page = new JsPage("about:blank");
        final String[] got = new String[2];
        // The quotes and the newline check that the escaping is undone on the way back.
        String html = "<p class=\"a\">x\ny</p>";
        page.fragment.getHtmlContent(new IAction<String>() {
            @Override
            public void action(String s) {
                got[0] = s;
            }
        });
        // Answered before getHtmlBodyContent, whose script replaces the last evaluated one.
        evaluate(page, html);
        page.fragment.getHtmlBodyContent(new IAction<String>() {
            @Override
            public void action(String s) {
                got[1] = s;
            }
        });
        evaluate(page, html);
        assertEquals(html, got[0]);
        assertEquals(html, got[1]);
    }

    @Test
    public void unknownRefusedAndMalformedCallsAnswerAsTheDispatcherSays() throws Exception {
        JsPage page = new JsPage("about:blank");

        String unknown = page.call("widget.nothing", "{}");
        assertEquals(BaseActionHandler.ERROR_CODE_UNKNOWN_ACTION, page.reply(unknown).getIntValue("errorCode"));

        // service.* actions need the page's own grant of runtime.config; a refused config takes it back
        JsPage other = new JsPage("about:blank");
        assertEquals(0, other.config("mail-secret").getIntValue("errorCode"));
        String refused = page.call("service.mail.writeEmail", "{}");
        assertEquals(BaseActionHandler.ERROR_CODE_NO_PERMISSION, page.reply(refused).getIntValue("errorCode"));
        // a new page in the same host starts with no grant until it sends its own config
        String allowed = other.call("service.mail.writeEmail", "{}");
        assertEquals(0, other.reply(allowed).getIntValue("errorCode"));
        WebView view = (WebView) other.fragment.getView().findViewById(R.id.wv_jsapi);
        // Starting a page load clears the grant, so the same fragment is refused until it sends
        // config again.
        other.webView.getWebViewClient().onPageStarted(view, other.url, null);
        String newPage = other.call("service.mail.writeEmail", "{}");
        assertEquals(BaseActionHandler.ERROR_CODE_NO_PERMISSION, other.reply(newPage).getIntValue("errorCode"));
        assertEquals(0, other.config("mail-secret").getIntValue("errorCode"));
        // A config signed with the wrong secret is refused and also withdraws the grant given
        // before it.
        assertEquals(BaseActionHandler.ERROR_CODE_NO_PERMISSION, other.config("wrong").getIntValue("errorCode"));
        String revoked = other.call("service.mail.writeEmail", "{}");
        assertEquals(BaseActionHandler.ERROR_CODE_NO_PERMISSION, other.reply(revoked).getIntValue("errorCode"));

        // Params that are a JSON array rather than an object are rejected as an invalid parameter.
        String malformed = page.call("widget.alert", "[1,2]");
        assertEquals(BaseActionHandler.ERROR_CODE_INVALID_PARAMETER, page.reply(malformed).getIntValue("errorCode"));
    }

    @Test
    public void callHandlerFromJavaReachesThePageAndItsAnswerComesBack() {
        JsPage page = new JsPage("about:blank");
        final String[] answer = new String[1];

        // callHandler sends a message to the page with a fresh callbackId and waits for the page
        // to answer it.
        page.fragment.callHandler("page.greet", "{\"name\":\"Li\"}", new BaseJavascriptBridge.WVJBResponseCallback() {
            @Override
            public void callback(String data) {
                answer[0] = data;
            }
        });
        // The message reaches the page only after the main looper runs.
        JsPage.idle();

        JSONObject message = page.lastMessage();
        assertEquals("page.greet", message.getString("handlerName"));
        assertEquals("Li", message.getJSONObject("data").getString("name"));
        // The page answers with responseId set to the message's callbackId; that id routes the
        // reply to this callback.
        page.send("", message.getString("callbackId"), "hello Li", null, null);
        assertEquals("hello Li", answer[0]);
    }

    @Test
    public void pageThatDoesNotAnswerShowsTheErrorPanel() throws Exception {
        int port;
        // Binding to port 0 picks a free port, and closing the socket leaves nothing listening
        // there, so the load is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        JsPage page = new JsPage("http://127.0.0.1:" + port + "/index.html");
        View error = page.fragment.getView().findViewById(R.id.ll_webview_error);

        // Polls up to 200 times at 20 ms for the load failure to show the error panel.
        for (int i = 0; i < 200 && error.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            JsPage.idle();
        }

        assertEquals(View.VISIBLE, error.getVisibility());
        // The web view's container is hidden while the error panel is shown.
        assertEquals(View.GONE, page.fragment.getView().findViewById(R.id.fl_webView).getVisibility());
    }
}
