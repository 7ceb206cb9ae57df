/*
 * Hosts a page in either a system WebView (mWebView) or an X5 WebView (mX5WebView) and offers one
 * set of loading, navigation, scripting and bridge methods that act on whichever is set, trying
 * the system view first. initWebView or initX5WebView applies settings and installs the inner
 * client classes; these drive the shared progress bar, title bar and error layout, then pass each
 * callback to an optional listener field. initJsApi builds the JSServerHandler and
 * WebViewJavascriptBridge and binds the file service, whose connection registers upload handlers
 * on the same bridge; the bridge script is injected into the page after each page finishes. A
 * subclass must assign the web view and layout fields before onViewCreated runs, and call
 * initJsApi after onCreate, because onCreate fills mActivity. onDestroyView unbinds the service,
 * drops the uploader callback, destroys the system WebView and unregisters the mail-status
 * listener.
 */
package com.mibetra.fs.js.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.common_utils.UrlHelper;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.BaseJavascriptBridge;
import com.mibetra.fs.js.JSApiUtil;
import com.mibetra.fs.js.JSFileUploadStateCallback;
import com.mibetra.fs.js.JSServerHandler;
import com.mibetra.fs.js.JsApiPermissionManager;
import com.mibetra.fs.js.WebViewJavascriptBridge;
import com.mibetra.fs.js.WebviewCacheUtil;
import com.mibetra.fs.js.X5JSApiUtil;
import com.mibetra.fs.js.X5WebviewCacheUtil;
import com.mibetra.fs.js.handler.service.mail.WriteEmailActionHandler;
import com.mibetra.fs.js.utils.JsApiHelper;
import com.mibetra.fs.js.utils.WebViewHelper;
import com.mibetra.fs.pluginapi.fileserver.FileServiceBinder;
import com.mibetra.fs.pluginapi.fileserver.IFileServer;
import com.mibetra.fs.pluginapi.fileserver.IFileUploader;
import com.mibetra.fs.pluginapi.fsmail.models.FSMailModel;
import com.sybefen.cmviews.FlexiableWebView;
import com.sybefen.cmviews.FlexiableX5WebView;
import com.sybefen.cmviews.WebViewEx;
import com.sybefen.cmviews.X5WebViewEx;
import com.sybefen.dataimpl.jsapi.IFSMailSendStatus;
import com.sybefen.dataimpl.msg.SingletonObjectHolder;
import com.sybefen.fscommon_res.common_view.CommonTitleView;
import com.sybefen.fxlog.FCLog;
import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

/**
 * Abstract base that never creates mWebView, mX5WebView, mWebProgressBar, ll_webview_error,
 * fl_webView or tv_from itself, so a subclass must assign them before the methods that use them
 * run.
 */
public abstract class JsApiFragment extends Fragment {
    private static final String TAG = "JsApiFragment";

    /**
     * Key for the uploader in the file server. It is the class name of JsApiWebViewFragment, so
     * every instance of every subclass looks up and reuses the same registered uploader in
     * onServiceConnected.
     */
    private static final String FILEUPLOADER_ID = JsApiWebViewFragment.class.getName();
    /**
     * Created with no Looper argument, this static Handler binds to the Looper of the thread that
     * first initializes the class. checkWebViewTimeOutAsync posts onWebViewError through it, so
     * the view changes run on that thread.
     */
    protected static final Handler mHandler = new Handler();

    /**
     * Filled in onCreate. The service binding and request interception paths check get() for null
     * and isFinishing before they use the activity.
     */
    protected WeakReference<Activity> mActivity;

    /**
     * When both are set, every delegating method uses mWebView and ignores the X5 view. After
     * onDestroyView sets mWebView to null, those methods fall through to mX5WebView.
     */
    protected FlexiableWebView mWebView;
    protected FlexiableX5WebView mX5WebView;
    protected ProgressBar mWebProgressBar = null;
    /**
     * The last progress value shown by either chrome client. Reports lower than this value are
     * ignored. It is reset to 0 when the finishing animation ends, so the next page starts
     * counting from zero.
     */
    protected int mCurProgress = 0;
    protected CommonTitleView mCommonTitleView;
    /**
     * Null until initJsApi runs. registerActionHandler, onActivityResult and both onPageStarted
     * overrides dereference it, so initJsApi must come before any of them.
     */
    protected JSServerHandler mJsHandler;
    protected WebViewJavascriptBridge mJsBridge;
    protected IFileServer mFileServer;
    protected IFileUploader mFileUploader;
    protected JSFileUploadStateCallback mJsFileUploadStateCallback;
    protected LinearLayout ll_webview_error;
    protected FrameLayout fl_webView;
    protected TextView tv_from;
    /**
     * Optional listeners set by subclasses. The inner client classes call them after their own
     * handling. For onCreateWindow, onJsAlert, onJsPrompt and shouldOverrideUrlLoading, the
     * listener's return value replaces the default.
     */
    protected JsApiWebChromeClient mJsApiWebChromeClient;
    protected JsApiWebViewClient mJsApiWebViewClient;
    protected X5JsApiWebChromeClient mX5JsApiWebChromeClient;
    protected X5JsApiWebViewClient mX5JsApiWebViewClient;


    /**
     * The page-visible name of the handle() object added in initWebViewInterface. The pre-API-19
     * paths call WebViewInterface.handle(action, data) with one of the three action keys below.
     */
    private static final String WEB_VIEW_INTERFACE = "WebViewInterface";
    private static final String ACTION_GET_HTML_CONTENT = "action_get_html_content";
    private static final String ACTION_GET_HTML_BODY_CONTENT = "action_get_html_body_content";
    private static final String ACTION_GET_HTML_CONTENT_HEIGHT = "action_get_html_content_height";

    /**
     * Each field holds at most one pending result receiver. It is set when a request starts and
     * set to null right after delivery, so a second request made before the first result arrives
     * replaces the receiver.
     */
    private IAction<String> getHtmlContentAction;
    private IAction<String> getHtmlBodyContentAction;
    private IAction<Integer> getHtmlContentHeightAction;
    /**
     * These two runnables are set through the setters below. The first runs after every page
     * finish in either view client; the second runs once, at the end of onViewCreated.
     */
    private Runnable mOnPageFinishedListener;
    private Runnable mFragmentInitFinishedListener;

    /**
     * If set before initWebView or initX5WebView runs, those methods send every touch on the web
     * view through a GestureDetector built on this listener. Setting it later does not change a
     * view that is already configured.
     */
    GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener;

    public void setSimpleOnGestureListener(GestureDetector.SimpleOnGestureListener simpleOnGestureListener) {
        this.mSimpleOnGestureListener = simpleOnGestureListener;
    }

    /**
     * Registered in onViewCreated and removed in onDestroyView. It passes each mail send result to
     * WriteEmailActionHandler.sendCallback, along with whatever mJsBridge holds at that moment.
     */
    IFSMailSendStatus ifsMailSendStatus = new IFSMailSendStatus() {
        @Override
        public void callback(FSMailModel fsMailModel, boolean isSuccess) {
            WriteEmailActionHandler.sendCallback(mJsBridge, fsMailModel, isSuccess);
        }
    };
    /**
     * Off by default, so page titles reach the title bar only after
     * setH5TitleCanChangeTitleBar(true) is called.
     */
    protected boolean mH5TitleCanChangeTitleBar = false;

    public void setH5TitleCanChangeTitleBar(boolean enable) {
        mH5TitleCanChangeTitleBar = enable;
    }

    public void setOnPageFinishedListener(Runnable run) {
        mOnPageFinishedListener = run;
    }

    public void setFragmentInitFinishedListener(Runnable run) {
        mFragmentInitFinishedListener = run;
    }

    /**
     * Nothing happens when neither view is set. The X5 view is scrolled through the View that
     * getView() returns.
     */
    public void scrollTo(int x, int y) {
        if (mWebView != null) {
            mWebView.scrollTo(x, y);
        } else if (mX5WebView != null) {
            mX5WebView.getView().scrollTo(x, y);
        }
    }

    public void scrollBy(int x, int y) {
        if (mWebView != null) {
            mWebView.scrollBy(x, y);
        } else {
            mX5WebView.getView().scrollBy(x, y);
        }
    }

    /**
     * Both chrome clients also set this bar's visibility on progress reports, so a later report
     * can undo this call or the hide call below.
     */
    public void showLoadingProgressBar() {
        mWebProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideLoadingProgressBar() {
        mWebProgressBar.setVisibility(View.GONE);
    }

    /**
     * Empty action names and null handlers are ignored. Otherwise the handler is registered on
     * mJsHandler, and the action name is passed to
     * JsApiPermissionManager.addItem2NoPermissionJsApiList. initJsApi must run first, because
     * mJsHandler is null before it.
     */
    public void registerActionHandler(String action, BaseActionHandler actionHandler) {
        if (!TextUtils.isEmpty(action) && actionHandler != null) {
            mJsHandler.registerActionHandler(action, actionHandler);
            JsApiPermissionManager.getInstance();
            JsApiPermissionManager.addItem2NoPermissionJsApiList(action);
        }
    }

    /**
     * This method and addJavascriptInterface both skip null objects and empty names. They attach
     * the object under interfaceName to the system view if one exists, otherwise to the X5 view.
     */
    public void addCustomJavaScripInterface(CustomJavaScriptInterface customJSInterface, String interfaceName) {
        if (customJSInterface != null && !TextUtils.isEmpty(interfaceName)) {
            if (mWebView != null) {
                mWebView.addJavascriptInterface(customJSInterface, interfaceName);
            } else if (mX5WebView != null) {
                mX5WebView.addJavascriptInterface(customJSInterface, interfaceName);
            }
        }
    }

    public void addJavascriptInterface(Object obj, String interfaceName) {
        if (obj != null && !TextUtils.isEmpty(interfaceName)) {
            if (mWebView != null) {
                mWebView.addJavascriptInterface(obj, interfaceName);
            } else if (mX5WebView != null) {
                mX5WebView.addJavascriptInterface(obj, interfaceName);
            }
        }
    }

    /**
     * These three overloads pass straight to mJsBridge, which is created in initJsApi. The third
     * overload also takes a callback that receives the page's reply.
     */
    public void callHandler(String handlerName) {
        mJsBridge.callHandler(handlerName);
    }

    public void callHandler(String handlerName, String data) {
        mJsBridge.callHandler(handlerName, data);
    }

    public void callHandler(String handlerName, String data, BaseJavascriptBridge.WVJBResponseCallback callBack) {
        mJsBridge.callHandler(handlerName, data, callBack);
    }


    public void setEnablePullDown(boolean enable) {
        if (mWebView != null) {
            mWebView.setEnablePullDown(enable);
        } else if (mX5WebView != null) {
            mX5WebView.setEnablePullDown(enable);
        }
    }

    /**
     * Returns an empty string, not null, when neither view exists, which makes
     * checkWebViewTimeOutAsync skip its check.
     */
    public String getUrl() {
        if (mWebView != null) {
            return mWebView.getUrl();
        } else if (mX5WebView != null) {
            return mX5WebView.getUrl();
        }
        return "";
    }

    /**
     * The URL is read at call time, so it is whatever the view reports as current then.
     * WebViewHelper decides when to run the runnable. The runnable posts onWebViewError to
     * mHandler rather than calling it directly, so the layout changes happen on the handler's
     * thread.
     */
    private void checkWebViewTimeOutAsync(){
        final String url = getUrl();
        if(!TextUtils.isEmpty(url)) {
            WebViewHelper.checkWebViewTimeOutAsync(url, new Runnable() {
                @Override
                public void run() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onWebViewError();
                        }
                    });
                }
            });
        }
    }

    /**
     * The timeout check starts after the reload request. With neither view set, getUrl returns an
     * empty string and the check is skipped.
     */
    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        } else if (mX5WebView != null) {
            mX5WebView.reload();
        }
        checkWebViewTimeOutAsync();
    }

    /**
     * Empty or null URLs are ignored entirely. A load that throws is logged and swallowed, and the
     * timeout check still starts. This also holds for the javascript: URLs used to inject the
     * bridge script and by the pre-API-19 content readers.
     */
    public void loadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                if (mWebView != null) {
                    mWebView.loadUrl(url);
                } else if (mX5WebView != null) {
                    mX5WebView.loadUrl(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            checkWebViewTimeOutAsync();
        }
    }

    /**
     * Unlike loadUrl, this method and loadDataWithBaseURL start no timeout check. Empty data is
     * ignored.
     */
    public void loadData(String data, String mimeType, String encoding) {
        if (!TextUtils.isEmpty(data)) {
            try {
                if (mWebView != null) {
                    mWebView.loadData(data, mimeType, encoding);
                } else if (mX5WebView != null) {
                    mX5WebView.loadData(data, mimeType, encoding);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType,
                                    String encoding, String historyUrl) {
        if (!TextUtils.isEmpty(data)) {
            try {
                if (mWebView != null) {
                    mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
                } else if (mX5WebView != null) {
                    mX5WebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces any touch listener set by initWebView or initX5WebView, including the one that
     * feeds the gesture detector.
     */
    public void setOnTouchListener(View.OnTouchListener l) {
        if (mWebView != null) {
            mWebView.setOnTouchListener(l);
        } else if (mX5WebView != null) {
            mX5WebView.setOnTouchListener(l);
        }
    }

    public boolean canGoBack() {
        if (mWebView != null) {
            return mWebView.canGoBack();
        } else if (mX5WebView != null) {
            return mX5WebView.canGoBack();
        } else {
            return false;
        }
    }

    public void goBack() {
        if (mWebView != null) {
            mWebView.goBack();
        } else if (mX5WebView != null) {
            mX5WebView.goBack();
        }
    }

    /**
     * The order matters. The handler exists before the bridge that uses it, action handlers are
     * registered once the bridge exists, and the upload callback wraps the bridge. bindService
     * comes last, so onServiceConnected finds mJsHandler, mJsBridge and mJsFileUploadStateCallback
     * already set. The bridge gets the system view if present, else the X5 view, so the web view
     * must be assigned before this call.
     */
    public void initJsApi(CommonTitleView commonTitleView) {
        mCommonTitleView = commonTitleView;
        mJsHandler = new JSServerHandler(mActivity.get());
        mJsBridge = new WebViewJavascriptBridge(mActivity.get(), mWebView != null ? mWebView : mX5WebView, mJsHandler);
        mJsHandler.registerAllVaildActionHandlers(mJsBridge);
        mJsFileUploadStateCallback = new JSFileUploadStateCallback(mActivity.get(), mJsBridge);
        bindService();
    }

    /**
     * Passes activity results to the JS action handlers, so results of activities they started
     * through this fragment reach them. initJsApi must have run first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mJsHandler.processActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = new WeakReference<>(getActivity());
    }

    /**
     * initWebViewInterface attaches handle() to whichever web view is set at this point, so a
     * subclass must create its view before calling super.onViewCreated. The init-finished listener
     * runs last, after the interface is in place.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SingletonObjectHolder.getInstance().addObject(ifsMailSendStatus);
        initWebViewInterface();
        if (mFragmentInitFinishedListener != null) {
            mFragmentInitFinishedListener.run();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Empty titles are skipped. Nothing happens when initJsApi was given no title view.
     */
    public void updateTitleBarTitle(String title) {
        if (!TextUtils.isEmpty(title) && mCommonTitleView != null) {
            //只有允许网页标题改变标题栏时, 才设置app的标题
            if (mH5TitleCanChangeTitleBar) {
                mCommonTitleView.setTitle(title);
            }
        }
    }

    /**
     * Returns the title bar's current text, which may have been set by the app rather than the
     * page. Returns null when no title view was given to initJsApi.
     */
    public String getWebViewTitle() {
        return mCommonTitleView == null ? null : mCommonTitleView.getCenterTxtView().getText().toString();
    }

    /**
     * Shows the error layout and hides the web view container. No code in this class makes the
     * container visible again.
     */
    private void onWebViewError() {
        ll_webview_error.setVisibility(View.VISIBLE);
        fl_webView.setVisibility(View.GONE);
    }

    private void onWebViewReceivedError(String pageUrl, String errorUrl) {
        if (!TextUtils.isEmpty(pageUrl) &&
                !TextUtils.isEmpty(errorUrl) &&
                pageUrl.equalsIgnoreCase(errorUrl)) {
            Uri uri = null;
            try {
                uri = Uri.parse(errorUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (uri != null) {
                String scheme = uri.getScheme();
                if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
                    onWebViewError();
                }
            }
        }
    }

    /**
     * Defines window.WebViewJavascriptBridge unless it already exists, so later injections into
     * the same document keep the first one. _doSend gives each message that has a response
     * callback an id such as cb_1_<time>, with uniqueId starting at 1, and stores the callback. It
     * then passes the data as a JSON string to _WebViewJavascriptBridge._handleMessageFromJs,
     * together with responseId, responseData, callbackId and handlerName, each null when absent.
     * An incoming message with a responseId runs and deletes its stored callback. Any other
     * message goes to its named handler, or to the init handler when it has no name.
     */
    private void loadWebViewJavascriptBridgeJs() {
        String js = ";(function() {" +
                "\tif (window.WebViewJavascriptBridge) {" +
                "\t return;" +
                "\t}" +

                "\tvar messageHandlers = {};" +
                "\tvar responseCallbacks = {};" +
                "\tvar uniqueId = 1;" +

                "\tfunction init(messageHandler) {" +
                "\t\tif (WebViewJavascriptBridge._messageHandler) { throw new Error('WebViewJavascriptBridge.init called twice'); }" +
                "\t\tWebViewJavascriptBridge._messageHandler = messageHandler;" +
                "\t}" +

                "\tfunction send(data, responseCallback) {" +
                "\t\t_doSend({ data:data }, responseCallback);" +
                "\t}" +

                "\tfunction registerHandler(handlerName, handler) {" +
                "\t\tmessageHandlers[handlerName] = handler;" +
                "\t}" +

                "\tfunction callHandler(handlerName, data, responseCallback) {" +
                "\t\t_doSend({ handlerName:handlerName, data:data }, responseCallback);" +
                "\t}" +

                "\tfunction _doSend(message, responseCallback) {" +
                "\t    console.log(\"responseCallback:\"+responseCallback);" +
                "\t\tif (responseCallback) {" +
                "\t\t\tvar callbackId = 'cb_'+(uniqueId++)+'_'+new Date().getTime();" +
                "\t\t\tresponseCallbacks[callbackId] = responseCallback;" +
                "\t\t\tmessage['callbackId'] = callbackId;" +
                "\t\t\t}" +
                "\t\tconsole.log(\"sending:\"+JSON.stringify(message));" +
                "\t\t_WebViewJavascriptBridge._handleMessageFromJs(JSON.stringify(message.data)||\"\",message.responseId||null," +
                "\t\t    message.responseData||null,message.callbackId||null,message.handlerName||null);" +
                "\t}" +

                "\tfunction _dispatchMessageFromJava(messageJSON) {" +
                "\t\t\tvar message = JSON.parse(messageJSON);" +
                "\t\t\tvar messageHandler;" +
                "\t\t\tif (message.responseId) {" +
                "\t\t\t\tvar responseCallback = responseCallbacks[message.responseId];" +
                "\t\t\t\tif (!responseCallback) { return; }" +
                "\t\t\t\ttry{ responseCallback(message.responseData);} catch(e){console.log(e)}" +
                "\t\t\t\tdelete responseCallbacks[message.responseId];" +
                "\t\t\t} else {" +
                "\t\t\t\tvar responseCallback;" +
                "\t\t\t\tif (message.callbackId) {" +
                "\t\t\t\t\tvar callbackResponseId = message.callbackId;" +
                "\t\t\t\t\tresponseCallback = function(responseData) {" +
                "\t\t\t\t\t\t_doSend({ responseId:callbackResponseId, responseData:responseData });" +
                "\t\t\t\t\t}" +
                "\t\t\t\t}" +
                "\t\t\t\tvar handler = WebViewJavascriptBridge._messageHandler;" +
                "\t\t\t\tif (message.handlerName) {" +
                "\t\t\t\t\thandler = messageHandlers[message.handlerName];" +
                "\t\t\t\t}" +
                "\t\t\t\ttry {" +
                "\t\t\t\t\thandler(message.data, responseCallback);" +
                "\t\t\t\t} catch(exception) {" +
                "\t\t\t\t\tif (typeof console != 'undefined') {" +
                "\t\t\t\t\t\tconsole.log(\"WebViewJavascriptBridge: WARNING: javascript handler threw.\", message, exception);" +
                "\t\t\t\t\t}" +
                "\t\t\t\t}" +
                "\t\t\t}" +
                "\t}" +

                "\tfunction _handleMessageFromJava(messageJSON) {" +
                "\t\t_dispatchMessageFromJava(messageJSON);" +
                "\t}" +


                "\twindow.WebViewJavascriptBridge = {" +
                "\t\tinit: init," +
                "\t\tsend: send," +
                "\t\tregisterHandler: registerHandler," +
                "\t\tcallHandler: callHandler," +
                "     responseCallbacks:responseCallbacks," +
                "\t\t_handleMessageFromJava: _handleMessageFromJava" +
                "\t};" +
                "\tvar doc = document;" +
                "    var readyEvent = doc.createEvent('Events');" +
                "    readyEvent.initEvent('WebViewJavascriptBridgeReady');" +
                "    readyEvent.bridge = WebViewJavascriptBridge;" +
                "    doc.dispatchEvent(readyEvent);" +
                "})();";
        // Injected as a javascript: URL, so it runs in the current document and also goes through
        // loadUrl's timeout check. On the first injection the script fires a
        // WebViewJavascriptBridgeReady event on document, carrying the bridge, so page code can
        // wait for it.
        loadUrl("javascript:" + js);
    }

    /**
     * On API 19 and up, the full markup comes back through evaluateJavascript. Below that, the
     * script passes the JSON-encoded markup to WebViewInterface.handle(). Inside the evaluated
     * string, the leading javascript: parses as a JavaScript label, so the expression's value is
     * still returned. Only one receiver is stored, so two calls before the first result arrives
     * send the first result to the second receiver; the second result then finds null and is
     * dropped.
     */
    public void getHtmlContent(IAction<String> getHtmlContentAction) {
        this.getHtmlContentAction = getHtmlContentAction;
        try {
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                if (mWebView != null) {
                    // evaluateJavascript JSON-encodes the script's value itself, so the HTML is
                    // not wrapped in JSON.stringify here: parsing once gives the raw HTML, as the
                    // handle() path below does.
                    mWebView.evaluateJavascript("javascript:" + "document.documentElement.outerHTML",
                            new ValueCallback() {
                                @Override
                                public void onReceiveValue(Object value) {
                                    deliver((String) value);
                                }

                                public void deliver(String jsonStr) {
                                    // Stays empty when parsing fails, so the receiver gets an
                                    // empty string rather than no call at all.
                                    String htmlContent = "";
                                    try {
                                        htmlContent = JSONObject.parseObject(jsonStr, String.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (JsApiFragment.this.getHtmlContentAction != null) {
                                        JsApiFragment.this.getHtmlContentAction.action(htmlContent);
                                    }
                                    JsApiFragment.this.getHtmlContentAction = null;
                                }
                            });
                } else if (mX5WebView != null) {
                    mX5WebView.evaluateJavascript("javascript:" + "document.documentElement.outerHTML",
                            new com.tencent.smtt.sdk.ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    deliver(value);
                                }

                                public void deliver(String jsonStr) {
                                    String htmlContent = "";
                                    try {
                                        htmlContent = JSONObject.parseObject(jsonStr, String.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (JsApiFragment.this.getHtmlContentAction != null) {
                                        JsApiFragment.this.getHtmlContentAction.action(htmlContent);
                                    }
                                    JsApiFragment.this.getHtmlContentAction = null;
                                }
                            });
                }
            } else {
                // Runs only below API 19, where evaluateJavascript is not available.
                // JSON.stringify turns the markup into a JSON string, so handle() can parse it
                // back with fastjson.
                loadUrl("javascript:" + WEB_VIEW_INTERFACE + "." + "handle('" + ACTION_GET_HTML_CONTENT + "'," + "JSON.stringify(document.documentElement.outerHTML)" + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like getHtmlContent but reads document.body.innerHTML and uses its own receiver field.
     * A pending full-page request and a pending body request therefore do not replace each other.
     */
    public void getHtmlBodyContent(IAction<String> getHtmlBodyContentAction) {
        this.getHtmlBodyContentAction = getHtmlBodyContentAction;
        try {
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                if (mWebView != null) {
                    mWebView.evaluateJavascript("javascript:" + "document.body.innerHTML", new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {
                            deliver((String) value);
                        }

                        public void deliver(String jsonStr) {
                            String htmlContent = "";
                            try {
                                htmlContent = JSONObject.parseObject(jsonStr, String.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (JsApiFragment.this.getHtmlBodyContentAction != null) {
                                JsApiFragment.this.getHtmlBodyContentAction.action(htmlContent);
                            }
                            JsApiFragment.this.getHtmlBodyContentAction = null;
                        }
                    });
                } else if (mX5WebView != null) {
                    mX5WebView.evaluateJavascript("javascript:" + "document.body.innerHTML",
                            new com.tencent.smtt.sdk.ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    deliver(value);
                                }

                                public void deliver(String jsonStr) {
                                    String htmlContent = "";
                                    try {
                                        htmlContent = JSONObject.parseObject(jsonStr, String.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (JsApiFragment.this.getHtmlBodyContentAction != null) {
                                        JsApiFragment.this.getHtmlBodyContentAction.action(htmlContent);
                                    }
                                    JsApiFragment.this.getHtmlBodyContentAction = null;
                                }
                            });
                }
            } else {
                loadUrl("javascript:" + WEB_VIEW_INTERFACE + "." + "handle('" + ACTION_GET_HTML_BODY_CONTENT + "'," + "JSON.stringify(document.body.innerHTML)" + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the two readers above, the receiver is stored only when a web view exists, so with no
     * view it is never called.
     */
    public void getHtmlContentHeight(IAction<Integer> getHtmlContentHeightAction) {
        if (mWebView != null || mX5WebView != null) {
            this.getHtmlContentHeightAction = getHtmlContentHeightAction;
            try {
                if (android.os.Build.VERSION.SDK_INT >= 19) {
                    if (mWebView != null) {
                        mWebView.evaluateJavascript("javascript:" + "document.body.scrollHeight", new ValueCallback() {
                            @Override
                            public void onReceiveValue(Object value) {
                                deliverContentHeight((String) value);
                            }
                        });
                    } else if (mX5WebView != null) {
                        mX5WebView.evaluateJavascript("javascript:" + "document.body.scrollHeight",
                                new com.tencent.smtt.sdk.ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                        deliverContentHeight(value);
                                    }
                                });
                    }
                } else {
                    // On API below 19 the result goes through handle().
                    loadUrl("javascript:" + WEB_VIEW_INTERFACE + "." + "handle('" + ACTION_GET_HTML_CONTENT_HEIGHT + "'," + "document.body.scrollHeight" + ")");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by the evaluateJavascript callbacks and by handle(). The receiver is cleared after
     * each delivery, so a second result that arrives late is dropped.
     */
    private void deliverContentHeight(String value) {
        int height = 0;
        try {
            // The page gives the number as text, such as "1520". A non-numeric result such as
            // "null" delivers 0.
            height = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getHtmlContentHeightAction != null) {
            getHtmlContentHeightAction.action(height);
        }
        getHtmlContentHeightAction = null;
    }

    protected void initWebViewInterface() {
        final Object obj = new Object() {
            @JavascriptInterface
            public void handle(String actionName, String actionData) {
                // Parsing runs for every action, including the height action. That action passes
                // its raw data on instead of the parsed text.
                String html = "";
                try {
                    html = JSONObject.parseObject(actionData, String.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (actionName.equalsIgnoreCase(ACTION_GET_HTML_CONTENT)) {
                    if (getHtmlContentAction != null) {
                        getHtmlContentAction.action(html);
                    }
                    getHtmlContentAction = null;
                } else if (actionName.equalsIgnoreCase(ACTION_GET_HTML_BODY_CONTENT)) {
                    if (getHtmlBodyContentAction != null) {
                        getHtmlBodyContentAction.action(html);
                    }
                    getHtmlBodyContentAction = null;
                } else if (actionName.equalsIgnoreCase(ACTION_GET_HTML_CONTENT_HEIGHT)) {
                    deliverContentHeight(actionData);
                }
            }
        };
        if (mWebView != null) {
            mWebView.addJavascriptInterface(obj, WEB_VIEW_INTERFACE);
        } else if (mX5WebView != null) {
            mX5WebView.addJavascriptInterface(obj, WEB_VIEW_INTERFACE);
        }
    }

    /**
     * Must run after mWebView is set, and after setSimpleOnGestureListener if a gesture listener
     * is wanted. It enables JavaScript, DOM storage, network loads and images. Zoom works by
     * gesture with no on-screen controls. LOAD_NO_CACHE makes every load skip the HTTP cache.
     */
    protected void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Andriod 5.0以上以兼容模式加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 自定义UA
        String ua = webSettings.getUserAgentString();
        // Sets the agent to the default agent followed by a space, FSBrowser/ and the value of
        // JsApiHelper.getAppVersion(). An empty default agent is left as it is.
        if (!TextUtils.isEmpty(ua)) {
            webSettings.setUserAgentString(ua + " FSBrowser/" + JsApiHelper.getAppVersion());
        }

        mWebView.setHorizontalScrollBarEnabled(false);
        // The initial scale is given in percent, so 15 requests a starting scale of 15 percent.
        mWebView.setInitialScale(15);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // These client classes pass mWebView to their base constructors, so mWebView must already
        // be assigned here.
        mWebView.setWebChromeClient(new JsApiWebChromeClientEx());
        mWebView.setWebViewClient(new JsApiWebViewClientEx());

        if (mSimpleOnGestureListener != null) {
            // The touch listener returns the detector's result. Events the detector consumes, by
            // returning true, never reach the WebView's own touch handling, such as scrolling.
            final GestureDetector gestureDetector = new GestureDetector(mWebView.getContext(), mSimpleOnGestureListener);
            mWebView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }
    }

    /**
     * Applies the same settings as initWebView to mX5WebView and installs the X5 client classes.
     * The cache and mixed-content values come from the system WebSettings constants.
     */
    protected void initX5WebView() {
        com.tencent.smtt.sdk.WebSettings webSettings = mX5WebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Andriod 5.0以上以兼容模式加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 自定义UA
        String ua = webSettings.getUserAgentString();
        if (!TextUtils.isEmpty(ua)) {
            webSettings.setUserAgentString(ua + " FSBrowser/" + JsApiHelper.getAppVersion());
        }

        mX5WebView.setHorizontalScrollBarEnabled(false);
        mX5WebView.setInitialScale(15);
        mX5WebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mX5WebView.setWebChromeClient(new X5JsApiWebChromeClientEx());
        mX5WebView.setWebViewClient(new X5JsApiWebViewClientEx());
        if (mSimpleOnGestureListener != null) {
            final GestureDetector gestureDetector = new GestureDetector(mX5WebView.getContext(), mSimpleOnGestureListener);
            mX5WebView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }
    }


    /**
     * Chrome client for the X5 view. It updates the shared progress bar and title bar, then passes
     * each callback to mX5JsApiWebChromeClient when that listener is set.
     */
    protected class X5JsApiWebChromeClientEx extends X5WebViewEx.WebChromeClientEx {

        public X5JsApiWebChromeClientEx() {
            super(mX5WebView);
        }

        /**
         * Animates the bar's progress property from start to end over 300 ms with an accelerating
         * curve. onEnd runs from onAnimationEnd.
         */
        private void animationProgress(int start, int end, final Runnable onEnd) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(mWebProgressBar, "progress", start, end);
            objectAnimator.setDuration(300);
            objectAnimator.setInterpolator(new AccelerateInterpolator());
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (onEnd != null) {
                        onEnd.run();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            objectAnimator.start();
        }

        /**
         * Reports below mCurProgress are ignored and do not reach the listener. Example: at 40, a
         * report of 30 is dropped, and 70 shows the bar at 70. A report of 100 then animates from
         * 70 to 100 and sets mCurProgress to 100 at once. When the animation ends, the bar is
         * hidden and both values reset to 0. A second 100 while still at 100 takes the else branch
         * and shows the bar at 100.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mCurProgress <= newProgress) {
                if (newProgress == 100 && mCurProgress != 100) {
                    animationProgress(mCurProgress, newProgress, new Runnable() {
                        @Override
                        public void run() {
                            mWebProgressBar.setVisibility(View.GONE);
                            mCurProgress = 0;
                            mWebProgressBar.setProgress(0);
                        }
                    });
                    mCurProgress = newProgress;
                } else {
                    mWebProgressBar.setVisibility(View.VISIBLE);
                    mCurProgress = newProgress;
                    mWebProgressBar.setProgress(newProgress);
                }

                if (mX5JsApiWebChromeClient != null) {
                    mX5JsApiWebChromeClient.onProgressChanged(newProgress);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, final String title) {
            super.onReceivedTitle(webView, title);
            FCLog.i("onReceivedTitle" + title);
            String url = webView.getUrl();
            if (title.equalsIgnoreCase(url) ||
                    ("http://" + title).equalsIgnoreCase(url) ||
                    ("https://" + title).equalsIgnoreCase(url)) {
                return;
            }

            updateTitleBarTitle(title);
            if (mX5JsApiWebChromeClient != null) {
                mX5JsApiWebChromeClient.onReceivedTitle(title);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            if (mX5JsApiWebChromeClient != null) {
                mX5JsApiWebChromeClient.onReceivedIcon(icon);
            }
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
            if (mX5JsApiWebChromeClient != null) {
                mX5JsApiWebChromeClient.onReceivedTouchIconUrl(url, precomposed);
            }
        }

        /**
         * When a listener is set, its result replaces the default. Otherwise the base class
         * decides.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            if (mX5JsApiWebChromeClient != null) {
                return mX5JsApiWebChromeClient.onCreateWindow(isDialog, isUserGesture, resultMsg);
            } else {
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }
        }

        @Override
        public void onRequestFocus(WebView view) {
            super.onRequestFocus(view);
            if (mX5JsApiWebChromeClient != null) {
                mX5JsApiWebChromeClient.onRequestFocus();
            }
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            if (mX5JsApiWebChromeClient != null) {
                mX5JsApiWebChromeClient.onCloseWindow();
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (mX5JsApiWebChromeClient != null) {
                return mX5JsApiWebChromeClient.onJsAlert(url, message, result);
            } else {
                return super.onJsAlert(view, url, message, result);
            }
        }

        /**
         * The listener is notified, but its result is ignored; the base class always decides the
         * return value. onJsBeforeUnload below works the same way.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            if (mX5JsApiWebChromeClient != null) {
                mX5JsApiWebChromeClient.onJsConfirm(url, message, result);
            }
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            if (mX5JsApiWebChromeClient != null) {
                return mX5JsApiWebChromeClient.onJsPrompt(url, message, defaultValue, result);
            } else {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            if (mX5JsApiWebChromeClient != null) {
                mX5JsApiWebChromeClient.onJsBeforeUnload(url, message, result);
            }
            return super.onJsBeforeUnload(view, url, message, result);
        }
    }

    /**
     * View client for the X5 view. It shows the error layout when the main page fails, resets the
     * JS API permission list at each page start, and injects the bridge script when a page
     * finishes. It also serves intercepted resources and passes each callback to
     * mX5JsApiWebViewClient when set.
     */
    protected class X5JsApiWebViewClientEx extends X5WebViewEx.WebViewClientEx {

        public X5JsApiWebViewClientEx() {
            super(mX5WebView);
        }

        /**
         * JsApiHelper gets the first chance; returning true tells the WebView the URL is handled
         * and must not be loaded. Next, a listener's answer is final. The base class decides only
         * when there is no listener.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 拦截某些url在app里面调用app内部的功能
            {
                if (JsApiHelper.shouldOverrideUrlLoading(view.getContext(), url)) {
                    return true;
                }
            }

            if (mX5JsApiWebViewClient != null) {
                return mX5JsApiWebViewClient.shouldOverrideUrlLoading(url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * The permitted JS API list is set to null at every page start, before the listener runs.
         * A list set for the previous page is therefore not kept for the new one.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mJsHandler.getPermissionManager().setPermittedJsApiList(null);
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.onPageStarted(url, favicon);
            }
        }

        /**
         * When the URL has a host, tv_from shows "This page is provided by <host>". Next the
         * bridge script is injected, then the page-finished runnable runs, and the listener runs
         * last.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String host = UrlHelper.getHostName(url);
            if (!TextUtils.isEmpty(host)) {
                tv_from.setText("此网页由 " + host + " 提供");
            }
            loadWebViewJavascriptBridgeJs();

            if (mOnPageFinishedListener != null) {
                mOnPageFinishedListener.run();
            }
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.onPageFinished(url);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.onLoadResource(url);
            }
        }

        /**
         * All three overloads only notify the listener, then return the answer from
         * interceptX5Request. A null answer lets the WebView fetch the resource itself.
         */
        @TargetApi(21)
        public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.shouldInterceptRequest();
            }
            return interceptX5Request(request.getUrl().toString());
        }

        public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.shouldInterceptRequest();
            }
            return interceptX5Request(url);
        }

        public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request, Bundle mediaPlayerHints) {
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.shouldInterceptRequest();
            }
            return interceptX5Request(request.getUrl().toString());
        }

        @Override
        public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
            super.onTooManyRedirects(view, cancelMsg, continueMsg);
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.onTooManyRedirects(cancelMsg, continueMsg);
            }
        }

        /**
         * Both error overloads pass the view's current URL and the failing URL to
         * onWebViewReceivedError. That method shows the error layout only for the main page, not
         * for subresources.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            onWebViewReceivedError(view.getUrl(), failingUrl);
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.onReceivedError(errorCode, description, failingUrl);
            }
        }

        @TargetApi(21)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            onWebViewReceivedError(view.getUrl(), request.getUrl().toString());
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.onReceivedError();
            }
        }

        /**
         * HTTP error statuses only reach the listener; they never show the error layout.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, com.tencent.smtt.export.external.interfaces.WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.onReceivedHttpError(errorResponse.getStatusCode(), request.getUrl().toString());
            }
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            super.onFormResubmission(view, dontResend, resend);
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.onFormResubmission(dontResend, resend);
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.doUpdateVisitedHistory(url, isReload);
            }
        }

        /**
         * After the base class runs, the handler is cancelled, so any certificate error stops that
         * request. The listener is told about it without the error details.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            handler.cancel();
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.onReceivedSslError();
            }
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            // super already cancels the request, so the server sees no certificate; a second answer
            // would throw.
            super.onReceivedClientCertRequest(view, request);
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.onReceivedClientCertRequest();
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.onReceivedHttpAuthRequest(host, realm);
            }
        }

        /**
         * The listener is notified, but the base class alone decides whether the key event is
         * handled.
         */
        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.shouldOverrideKeyEvent(event);
            }
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            super.onUnhandledKeyEvent(view, event);
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.onUnhandledKeyEvent(event);
            }
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
            if (mX5JsApiWebViewClient != null) {
                mX5JsApiWebViewClient.onReceivedLoginRequest(realm, account, args);
            }
        }
    }

    /**
     * Chrome client for the system WebView. It behaves like X5JsApiWebChromeClientEx but passes
     * callbacks to mJsApiWebChromeClient.
     */
    protected class JsApiWebChromeClientEx extends WebViewEx.WebChromeClientEx {

        public JsApiWebChromeClientEx() {
            super(mWebView);
        }

        private void animationProgress(int start, int end, final Runnable onEnd) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(mWebProgressBar, "progress", start, end);
            objectAnimator.setDuration(300);
            objectAnimator.setInterpolator(new AccelerateInterpolator());
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (onEnd != null) {
                        onEnd.run();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            objectAnimator.start();
        }

        /**
         * Uses the same filtering as the X5 version, and both share mCurProgress and
         * mWebProgressBar. Example: after a reset to 0, a new page reporting 10 makes the bar
         * visible at 10.
         */
        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            if (mCurProgress <= newProgress) {

                if (newProgress == 100 && mCurProgress != 100) {
                    animationProgress(mCurProgress, newProgress, new Runnable() {
                        @Override
                        public void run() {
                            mWebProgressBar.setVisibility(View.GONE);
                            mCurProgress = 0;
                            mWebProgressBar.setProgress(0);
                        }
                    });

                    mCurProgress = newProgress;

                } else {
                    mWebProgressBar.setVisibility(View.VISIBLE);
                    mCurProgress = newProgress;
                    mWebProgressBar.setProgress(newProgress);
                }

                if (mJsApiWebChromeClient != null) {
                    mJsApiWebChromeClient.onProgressChanged(newProgress);
                }
            }
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView webView, final String title) {
            super.onReceivedTitle(webView, title);
            FCLog.i("onReceivedTitle" + title);
            String url = webView.getUrl();
            if (title.equalsIgnoreCase(url) ||
                    ("http://" + title).equalsIgnoreCase(url) ||
                    ("https://" + title).equalsIgnoreCase(url)) {
                return;
            }

            updateTitleBarTitle(title);
            if (mJsApiWebChromeClient != null) {
                mJsApiWebChromeClient.onReceivedTitle(title);
            }
        }

        @Override
        public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            if (mJsApiWebChromeClient != null) {
                mJsApiWebChromeClient.onReceivedIcon(icon);
            }
        }

        @Override
        public void onReceivedTouchIconUrl(android.webkit.WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
            if (mJsApiWebChromeClient != null) {
                mJsApiWebChromeClient.onReceivedTouchIconUrl(url, precomposed);
            }
        }

        @Override
        public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            if (mJsApiWebChromeClient != null) {
                return mJsApiWebChromeClient.onCreateWindow(isDialog, isUserGesture, resultMsg);
            } else {
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }
        }

        @Override
        public void onRequestFocus(android.webkit.WebView view) {
            super.onRequestFocus(view);
            if (mJsApiWebChromeClient != null) {
                mJsApiWebChromeClient.onRequestFocus();
            }
        }

        @Override
        public void onCloseWindow(android.webkit.WebView window) {
            super.onCloseWindow(window);
            if (mJsApiWebChromeClient != null) {
                mJsApiWebChromeClient.onCloseWindow();
            }
        }

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            if (mJsApiWebChromeClient != null) {
                return mJsApiWebChromeClient.onJsAlert(url, message, result);
            } else {
                return super.onJsAlert(view, url, message, result);
            }
        }

        /**
         * The listener is notified, but the base class decides the result. onJsBeforeUnload below
         * works the same way.
         */
        @Override
        public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            if (mJsApiWebChromeClient != null) {
                mJsApiWebChromeClient.onJsConfirm(url, message, result);
            }
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
            if (mJsApiWebChromeClient != null) {
                return mJsApiWebChromeClient.onJsPrompt(url, message, defaultValue, result);
            } else {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        }

        @Override
        public boolean onJsBeforeUnload(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            if (mJsApiWebChromeClient != null) {
                mJsApiWebChromeClient.onJsBeforeUnload(url, message, result);
            }
            return super.onJsBeforeUnload(view, url, message, result);
        }
    }

    /**
     * View client for the system WebView. It mirrors X5JsApiWebViewClientEx and passes callbacks
     * to mJsApiWebViewClient.
     */
    protected class JsApiWebViewClientEx extends WebViewEx.WebViewClientEx {

        public JsApiWebViewClientEx() {
            super(mWebView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            // 拦截某些url在app里面调用app内部的功能
            {
                if (JsApiHelper.shouldOverrideUrlLoading(view.getContext(), url)) {
                    return true;
                }
            }

            if (mJsApiWebViewClient != null) {
                return mJsApiWebViewClient.shouldOverrideUrlLoading(url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mJsHandler.getPermissionManager().setPermittedJsApiList(null);
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.onPageStarted(url, favicon);
            }
        }

        /**
         * Same steps as the X5 version, except that the source line reads "Page provided by
         * <host>".
         */
        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            super.onPageFinished(view, url);
            String host = UrlHelper.getHostName(url);
            if (!TextUtils.isEmpty(host)) {
                tv_from.setText("网页由 " + host + " 提供");
            }
            loadWebViewJavascriptBridgeJs();

            if (mOnPageFinishedListener != null) {
                mOnPageFinishedListener.run();
            }
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.onPageFinished(url);
            }
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            super.onLoadResource(view, url);
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.onLoadResource(url);
            }
        }

        /**
         * Both overloads notify the listener, then answer with interceptRequest, where null means
         * the WebView loads the URL normally.
         */
        @TargetApi(21)
        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.shouldInterceptRequest();
            }
            return interceptRequest(request.getUrl().toString());
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.shouldInterceptRequest();
            }
            return interceptRequest(url);
        }

        @Override
        public void onTooManyRedirects(android.webkit.WebView view, Message cancelMsg, Message continueMsg) {
            super.onTooManyRedirects(view, cancelMsg, continueMsg);
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.onTooManyRedirects(cancelMsg, continueMsg);
            }
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            onWebViewReceivedError(view.getUrl(), failingUrl);
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.onReceivedError(errorCode, description, failingUrl);
            }
        }

        @TargetApi(21)
        @Override
        public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceError
                error) {
            super.onReceivedError(view, request, error);

            onWebViewReceivedError(view.getUrl(), request.getUrl().toString());
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.onReceivedError();
            }
        }

        @TargetApi(21)
        @Override
        public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceResponse
                errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.onReceivedHttpError(errorResponse.getStatusCode(), request.getUrl().toString());
            }
        }

        @Override
        public void onFormResubmission(android.webkit.WebView view, Message dontResend, Message resend) {
            super.onFormResubmission(view, dontResend, resend);
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.onFormResubmission(dontResend, resend);
            }
        }

        @Override
        public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.doUpdateVisitedHistory(url, isReload);
            }
        }

        /**
         * Every SSL error is cancelled after the base class runs, and the listener is told without
         * details.
         */
        @Override
        public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
            super.onReceivedSslError(view, handler, error);
            handler.cancel();
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.onReceivedSslError();
            }
        }

        @TargetApi(21)
        @Override
        public void onReceivedClientCertRequest(android.webkit.WebView view, android.webkit.ClientCertRequest request) {
            // super already cancels the request; a second answer would throw.
            super.onReceivedClientCertRequest(view, request);
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.onReceivedClientCertRequest();
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(android.webkit.WebView view, android.webkit.HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.onReceivedHttpAuthRequest(host, realm);
            }
        }

        /**
         * The listener is notified, but only the base class's answer is returned.
         */
        @Override
        public boolean shouldOverrideKeyEvent(android.webkit.WebView view, KeyEvent event) {
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.shouldOverrideKeyEvent(event);
            }
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onUnhandledKeyEvent(android.webkit.WebView view, KeyEvent event) {
            super.onUnhandledKeyEvent(view, event);
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.onUnhandledKeyEvent(event);
            }
        }

        @Override
        public void onReceivedLoginRequest(android.webkit.WebView view, String realm, String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
            if (mJsApiWebViewClient != null) {
                mJsApiWebViewClient.onReceivedLoginRequest(realm, account, args);
            }
        }
    }

    /**
     * Tries the thumbnail interceptor first. If that gives nothing and WebviewCacheUtil marks the
     * URL as an asset URL, it uses WebviewCacheUtil.getAssetsResponse. Any other URL gets null,
     * and so does every request once the activity is gone or finishing; null makes the WebView
     * fetch the URL itself.
     */
    private WebResourceResponse interceptRequest(String url) {
        WebResourceResponse response = null;
        if (mActivity.get() != null && !mActivity.get().isFinishing()) {
            response = JSApiUtil.interceptThumbRequest(mActivity.get(), url);
            if (response == null) {
                if (WebviewCacheUtil.isReadFromAssetsUrl(url)) {
                    response = WebviewCacheUtil.getAssetsResponse(url);
                    if (response != null) {
                        return response;
                    }
                }
                response = null;
            }
        }
        return response;
    }

    /**
     * Uses the same lookup order as interceptRequest, with the X5 counterparts X5JSApiUtil and
     * X5WebviewCacheUtil.
     */
    private com.tencent.smtt.export.external.interfaces.WebResourceResponse interceptX5Request(String url) {
        com.tencent.smtt.export.external.interfaces.WebResourceResponse response = null;
        if (mActivity.get() != null && !mActivity.get().isFinishing()) {
            response = X5JSApiUtil.interceptThumbRequest(mActivity.get(), url);
            if (response == null) {
                if (X5WebviewCacheUtil.isReadFromAssetsUrl(url)) {
                    response = X5WebviewCacheUtil.getAssetsResponse(url);
                    if (response != null) {
                        return response;
                    }
                }
                response = null;
            }
        }
        return response;
    }

    /**
     * Binds to an explicit component with BIND_AUTO_CREATE, so the service is created if it is not
     * already running. The result arrives later in mConn.onServiceConnected.
     */
    private void bindService() {
        Intent serviceIntent = new Intent("com.mibetra.fs.pluginapi.fileserver_SERVICE");
        serviceIntent.setComponent(IFileServer.g_FileServiceComponentName);
        boolean bindFailed = false;
        if (mActivity.get() != null && !mActivity.get().isFinishing()) {
            // bindFailed is true when bindService returns false, and also when the activity is
            // gone or finishing. Nothing is done with it, so a failed bind leaves mFileServer and
            // mFileUploader null until onServiceConnected runs.
            bindFailed = !mActivity.get().bindService(serviceIntent, mConn, Context.BIND_AUTO_CREATE);
        } else {
            bindFailed = true;
        }
        if (bindFailed) {
        }
    }

    /**
     * unbindService throws IllegalArgumentException when the connection is not bound, for example
     * after a failed bind, so the call is wrapped in a catch. onServiceDisconnected is not called
     * when the client itself unbinds, so handleOnFileServiceDisconnected runs here directly. The
     * system WebView is then detached from its parent, its cache cleared, and the view destroyed
     * and set to null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mActivity.get() != null) {
            try {
                mActivity.get().unbindService(mConn);
            } catch (Exception e) {
                e.printStackTrace();
                FCLog.d(TAG, e.getMessage());
            }
        }

        handleOnFileServiceDisconnected();

        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.clearCache(true);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }

        // This balances the addObject call in onViewCreated, so the mail-status listener no longer
        // reaches a bridge whose page is gone.
        SingletonObjectHolder.getInstance().removeObject(ifsMailSendStatus);
    }

    /**
     * The same connection instance is passed to bindService and unbindService; a different
     * instance would not match the binding.
     */
    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            handleOnFileServiceDisconnected();
        }

        // The binder is cast to FileServiceBinder to reach the server directly. The uploader
        // registered under FILEUPLOADER_ID is reused; if none exists, one is created, given that
        // id and registered, so fragments share a single uploader.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            FileServiceBinder binder = (FileServiceBinder) service;
            mFileServer = binder.getServer();
            mFileUploader = mFileServer.getFileUploader(FILEUPLOADER_ID);
            if (mFileUploader == null) {
                mFileUploader = mFileServer.createFileUploader();
                mFileUploader.setLoaderId(FILEUPLOADER_ID);
                mFileServer.registerFileUpLoder(mFileUploader.getLoaderId(), mFileUploader);
            }
            // Each fragment adds its own state callback to the shared uploader, then registers the
            // upload actions on its own bridge, so upload state reaches this fragment's page.
            mFileUploader.addStateCallback(mJsFileUploadStateCallback);

            mJsHandler.registerUploadActionHandlers(mJsBridge, mFileUploader);
        }
    };

    /**
     * Runs both when the service drops and on unbind in onDestroyView. It removes only this
     * fragment's callback and leaves the uploader registered in the server.
     */
    private void handleOnFileServiceDisconnected() {
        mFileServer = null;
        if (mFileUploader != null) {
            mFileUploader.removeStateCallback(mJsFileUploadStateCallback);
            mFileUploader = null;
        }
    }
}
