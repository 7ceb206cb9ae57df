/*
 * Hosts a JS-API web page in a fragment. newInstance stores the page URL in the arguments.
 * onCreateView checks whether the X5 core is initialised and inflates either the X5 layout or the
 * system one, then binds the matching web view. onViewCreated then binds the bridge and loads the
 * stored URL. The lifecycle runs onCreateView before onViewCreated, so the web view is initialised
 * before initJsApi and loadUrl run.
 */
package com.mibetra.fs.js.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mibetra.fs.js.R;
import com.sybefen.cmviews.FlexiableWebView;
import com.sybefen.cmviews.FlexiableX5WebView;
import com.tencent.smtt.sdk.QbSdk;

/**
 * The JS-API page host: shows the URL of its arguments in an X5 web view when the X5 core is
 * loaded, else in the system one, with the bridge bound.
 */
public class JsApiWebViewFragment extends JsApiFragment {

    /**
     * Argument key under which newInstance stores the URL and onViewCreated reads it back.
     */
    private static final String KEY_URL = "url";

    public static JsApiWebViewFragment newInstance(String url) {
        JsApiWebViewFragment fragment = new JsApiWebViewFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Checked on each view creation; a core that becomes ready later is picked up only by a
        // view created after that.
        boolean x5 = QbSdk.isTbsCoreInited();
        View view = inflater.inflate(x5 ? R.layout.fragment_x5_js_api_web_view : R.layout.fragment_js_api_web_view,
                container, false);
        mWebProgressBar = (ProgressBar) view.findViewById(R.id.webProgressBar);
        fl_webView = (FrameLayout) view.findViewById(R.id.fl_webView);
        ll_webview_error = (LinearLayout) view.findViewById(R.id.ll_webview_error);
        tv_from = (TextView) view.findViewById(R.id.tv_from);
        // Both layouts use the id wv_jsapi, so the cast must match the layout chosen above; only
        // one of mX5WebView and mWebView is set here.
        if (x5) {
            mX5WebView = (FlexiableX5WebView) view.findViewById(R.id.wv_jsapi);
            initX5WebView();
        } else {
            mWebView = (FlexiableWebView) view.findViewById(R.id.wv_jsapi);
            initWebView();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initJsApi(null);
        // A fragment built without newInstance may have no arguments, and loadUrl then gets null.
        loadUrl(getArguments() == null ? null : getArguments().getString(KEY_URL));
    }
}
