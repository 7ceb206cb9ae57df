/*
 * Shows a web page in a modal dialog and lets the page control the dialog through a JavaScript
 * bridge. newInstance stores the URL, and onViewCreated binds the WebView, configures it, attaches
 * the FSMailBridge object and loads the page. A layout listener sizes the dialog. The page can
 * close the dialog, set its height, or close it and open either a web page or the binding screen.
 * Resource requests may be answered locally, and taps on links are sent to the host's web
 * activity.
 */
package com.sybefen.plugin.fsmail.dialogfragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.js.JSApiUtil;
import com.mibetra.fs.js.WebviewCacheUtil;
import com.mibetra.fs.js.utils.JsApiHelper;
import com.mibetra.fs.js.utils.WebViewHelper;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.sybefen.cmviews.WebViewEx;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.activities.FSMailBindingActivity;

public class FSMailWebViewModalDialogFragment extends BaseV4DialogFragment {

    WebViewEx webView;
    Activity activity;

    private String url = "";
    /**
     * Set on the first layout so the width and minimum height are fixed once; later layouts only
     * apply the height cap.
     */
    boolean sizeInitialized = false;

    public static FSMailWebViewModalDialogFragment newInstance(String url) {
        FSMailWebViewModalDialogFragment result = new FSMailWebViewModalDialogFragment();
        result.setUrl(url);

        return result;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The notice keeps no password or verify-code dialog from showing. */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // currentFragment is saved before super.show and restored afterwards, so any value
        // super.show stores there for this dialog is replaced by the one that was there before.
        BaseV4DialogFragment showing = currentFragment;
        super.show(fragmentManager, tag);
        currentFragment = showing;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_fsmail_webview_modal, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        getDialog().setCanceledOnTouchOutside(false);


        // Runs on every layout. On the first one, the width becomes the screen width less 60dp and
        // the minimum height equals that width; a 1080px-wide screen at density 3 gives 1080 - 180
        // = 900px for both. On every layout, a height above three quarters of the screen, which is
        // 1440px on a 1920px screen, is clamped to that value.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                ViewGroup.LayoutParams lp = getView().getLayoutParams();

                if (!sizeInitialized) {
                    sizeInitialized = true;

                    lp.width = FSScreen.getScreenWidth() - FSScreen.dip2px(60.0F);

                    getView().setMinimumHeight(lp.width);
                }

                int maxHeight = FSScreen.getScreenHeight() * 3 / 4;
                if (bottom - top > maxHeight) {
                    lp.height = maxHeight;
                }

                getView().setLayoutParams(lp);

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Kept for interceptUrl, which passes it to JSApiUtil for every intercepted request.
        activity = getActivity();

    }


    private void bindViews(final View fv) {
        webView = (WebViewEx) fv.findViewById(R.id.wv_content);
        setupWebView();
    }

    /**
     * 初始化WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // The bridge is added before the loadUrl call below, so the first page load already
        // exposes FSMailBridge to its scripts.
        setupJsBridge();

        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setBlockNetworkImage(false);
        ws.setBlockNetworkLoads(false);
        ws.setLoadsImagesAutomatically(true);
        ws.setDomStorageEnabled(true);

        //放大缩小
        ws.setDisplayZoomControls(false);
        ws.setBuiltInZoomControls(false);
        ws.setSupportZoom(false);

        //自适应应屏幕
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);

        //禁用H5离线
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Mixed-content settings exist only from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        String originUserAgent = ws.getUserAgentString();
        // The page can detect this client through the appended FSBrowser token and app version. An
        // empty default agent is left unchanged.
        if (!TextUtils.isEmpty(originUserAgent)) {
            ws.setUserAgentString(originUserAgent
                    + " FSBrowser/" + JsApiHelper.getAppVersion());
        }

        //隐藏滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setInitialScale(15);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            // Both overloads share interceptUrl: the request-based one serves API 21 and later,
            // and the string one serves older devices.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                return interceptUrl(request.getUrl().toString());
            }

            @SuppressWarnings("deprecation")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              String url) {
                return interceptUrl(url);
            }

            // Tries the thumbnail interceptor first, then a bundled asset for URLs that
            // WebviewCacheUtil marks as asset-backed. A null result lets the WebView fetch the URL
            // normally.
            private WebResourceResponse interceptUrl(String url) {
                WebResourceResponse response = JSApiUtil
                        .interceptThumbRequest(activity, url);

                if (response == null) {
                    if (WebviewCacheUtil.isReadFromAssetsUrl(url)) {
                        response = WebviewCacheUtil.getAssetsResponse(url);

                        if (response != null) {
                            return response;
                        }
                    }
                }

                return response;
            }
        });

        // Runs before loadUrl so that whatever it sets is in place for the first request.
        WebViewHelper.setCookies4FS();
        webView.loadUrl(this.url);

        final GestureDetector gd = new GestureDetector(webView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                boolean result = false;
                WebView.HitTestResult hr = webView.getHitTestResult();
                int type = hr.getType();

                if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    String url = hr.getExtra();
                    if (!TextUtils.isEmpty(url)) {
                        if (url.toLowerCase().indexOf("fsbutton") <= 0) {
                            HostInterfaceManager.getHostInterface().getJsApiWebActivity().startActivity(getContext(), url);

                            result = true;
                        }
                    }
                } else {
                    result = super.onSingleTapUp(e);
                }


                return result;
            }
        });

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the detector's result means a tap it consumed is not also delivered to
                // the WebView.
                return gd.onTouchEvent(event);
            }
        });
    }

    private void setupJsBridge() {
        // Pages call FSMailBridge.handle(action, value). Action names match case-insensitively,
        // and unknown or empty actions do nothing.
        webView.addJavascriptInterface(new Object() {

            final String closeDialogAction = "closeDialog";
            final String openWebViewAction = "openWebView";
            final String setHeightAction = "setWebContentHeight";
            final String openBindingAction = "openFSMailBindingPage";

            @JavascriptInterface
            public void handle(String action, final String value) {
                if (TextUtils.isEmpty(action)) {
                    return;
                }

                if (action.equalsIgnoreCase(closeDialogAction)) {
                    dismiss();
                } else if (action.equalsIgnoreCase(openWebViewAction)) {
                    dismiss();

                    HostInterfaceManager.getHostInterface().getJsApiWebActivity().startActivity(getContext(), value);
                } else if (action.equalsIgnoreCase(setHeightAction)) {
                    if (!TextUtils.isEmpty(value)) {
                        // Posted to the view so the resize runs on the UI thread. The value is
                        // read as dp, so "200" at density 3 gives 600px, and it is then capped at
                        // three quarters of the screen height, the same cap the layout listener
                        // applies.
                        getView().post(new Runnable() {
                            @Override
                            public void run() {
                                // Page heights may be fractional, such as "320.5".
                                int height = FSScreen.dip2px(getContext(), Float.parseFloat(value));
                                int maxHeight = FSScreen.getScreenHeight() * 3 / 4;
                                if (height > maxHeight) {
                                    height = maxHeight;
                                }

                                ViewGroup.LayoutParams lp = getView().getLayoutParams();
                                lp.height = height;
                                getView().setLayoutParams(lp);
                            }
                        });

                    }
                } else if (action.equalsIgnoreCase(openBindingAction)) {
                    // Closes the dialog and opens the binding activity in its place.
                    dismiss();

                    FSMailBindingActivity.startActivity(getContext());
                }

            }
        }, "FSMailBridge");
    }
}
