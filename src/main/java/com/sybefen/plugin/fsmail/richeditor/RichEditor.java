/*
 * A rich text editor hosted in a WebView. The constructor enables JavaScript, loads editor.html
 * from assets under a web API base URL, and registers a Java bridge named "RichEditor". Java
 * pushes data into the page by running javascript: scripts through executeJs. The page answers
 * through RichEditorInterface.handle, whose listeners are wired in initJsInterface. requestData
 * stores a one-shot IAction that the next all-data reply runs and then clears, while setHtml also
 * sends the cached employee list, built on a thread pool and posted back through a Handler.
 */
package com.sybefen.plugin.fsmail.richeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.context.FSContextManager;
import com.mibetra.fs.js.utils.WebViewHelper;
import com.mibetra.fs.pluginapi.contact.beans.AEmpSimpleEntity;
import com.sybefen.cmviews.WebViewEx;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.fsmail.interfaces.IAction;
import com.sybefen.plugin.fsmail.models.FSTempContactsModel;
import com.sybefen.plugin.fsmail.utils.AssetFileHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 编辑框的公共控件
 */
public class RichEditor extends WebViewEx {

    /**
     * Used only by sendContactsToEditor, so the employee JSON is built off the calling thread.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    private RichEditorInterface jsInterface;
    public RichEditorInterface.RichEditorListener listener;
    //是否ready
    private boolean ready = false;

    /**
     * Bound to the looper of the thread that constructs the view, so runnables posted from the
     * pool run back on that thread.
     */
    private Handler handler = new Handler();

    @SuppressLint("SetJavaScriptEnabled")
    public RichEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 去掉滚动条
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Mixed content mode exists only from Lollipop; older versions skip the setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        setWebViewClient(new RichEditorWebViewClientEx(RichEditor.this));

        // The bridge object has to exist before addJsInterface registers it below.
        initJsInterface();

        // The asset HTML is loaded with this base URL, so relative references inside it resolve
        // against that address.
        String url = WebApiUtils.getWebViewRequestUrl();
        WebViewHelper.setCookies4FS();
        String html = AssetFileHelper.readAssetText(getContext(), "RichEditor/editor.html");
        loadDataWithBaseURL(url, html, "text/html", "UTF-8", null);
        // The bridge is registered here and again after every page load in onPageFinished.
        addJsInterface();
    }

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    /**
     * One-shot callback for requestData. A second requestData before the reply arrives replaces
     * the first, so only the latest action runs.
     */
    private IAction action;

    private void initJsInterface() {
        jsInterface = new RichEditorInterface();
        jsInterface.allDataListener = new RichEditorInterface.RichEditorListener2() {
            @Override
            public void onAllData(RichEditorInterface.DataModel model) {
                if (action != null) {
                    action.execute(model);
                }
                // Cleared even when it was null, so a later reply cannot run a stale action twice.
                action = null;
            }
        };
        jsInterface.cursorListener = new RichEditorInterface.RichEditorListener() {
            @Override
            public void onCursorOffset(String offset) {
                // The first cursor report is taken as proof that the page script is running, which
                // is what isReady reports.
                ready = true;
                if (listener != null) {
                    listener.onCursorOffset(offset);
                }
            }
        };
    }

    public boolean isReady() {
        return ready;
    }

    protected class RichEditorWebViewClientEx extends WebViewEx.WebViewClientEx {
        public RichEditorWebViewClientEx(WebViewEx view) {
            super(view);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (TextUtils.indexOf(url, "re-state://") == 0) {
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Re-adds the bridge after each finished load, so the page can still reach it after a
            // reload.
            RichEditor.this.addJsInterface();
        }
    }

    // 申请焦点
    public void focusEditor() {
        requestFocus();
        executeJs("javascript:RE.focus();");
    }

    private void executeJs(String url) {
        // evaluateJavascript exists only from KitKat. Older versions run the same javascript: URL
        // through loadUrl, and the result is ignored on both paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.evaluateJavascript(url, null);
        } else {
            this.loadUrl(url);
        }

    }

    public void addJsInterface() {
        // web view 增加一个javascript interface，这样网页中的javascript可以调用
        addJavascriptInterface(jsInterface, "RichEditor");
    }

    public void setHtml(String content) {
        try {
            // URL-encoding keeps quotes and line breaks from ending the JS string early; a space
            // becomes + and an apostrophe becomes %27. Every call also resends the contact list.
            executeJs("javascript:RE.setHtml('" + URLEncoder.encode(content, "UTF-8") + "');");
            sendContactsToEditor();
        } catch (UnsupportedEncodingException e) {
            // No handling
        }
    }


    public void requestData(final IAction action) {
        this.action = action;

        try {
            // The reply comes back asynchronously through the bridge as action_get_all_data, and
            // that reply runs the stored action.
            executeJs("javascript:RichEditor.handle('action_get_all_data',JSON.stringify(RE.getAllData()));");
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    //将挂载的东西发送给编辑框显示
    public void setAttachment(String content) {
        try {
            // Null becomes an empty string, which encodes to an empty JS argument.
            content = content == null ? "" : content;
            executeJs("javascript:RE.setAttachment('" + URLEncoder.encode(content, "UTF-8") + "');");
        } catch (UnsupportedEncodingException e) {
            // No handling
        }
    }

    /**
     * Builds a JSON array with one entry per employee in the current user's cache, carrying id,
     * name and the spell in lower case, so "AbC" becomes "abc".
     */
    private String getFSContactsData() {
        List<FSTempContactsModel> array = new ArrayList<>();
        final List<AEmpSimpleEntity> list = FSContextManager.getCurUserContext().getCacheEmployeeData().getEmployeeCache();
        for (int i = 0; i < list.size(); i++) {
            AEmpSimpleEntity entity = list.get(i);
            FSTempContactsModel model = new FSTempContactsModel();
            model.id = entity.employeeID;
            model.name = entity.name;
            model.spell = entity.nameSpell.toLowerCase();

            array.add(model);
        }
        // fastjson turns the list into a JSON array string; an empty cache gives "[]".
        return JSONObject.toJSONString(array);
    }

    /**
     * 发送联系人到编辑框
     */
    private void sendContactsToEditor() {
        // The JSON is built on the pool, and only the script call goes back through the handler to
        // the view's thread.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // 转义反斜杠和单引号，使数据在JS单引号字符串中保持原样
                final String contactsData = getFSContactsData().replace("\\", "\\\\").replace("'", "\\'");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // setFSContacts is called as a page-level function, not through the RE
                        // object.
                        executeJs("javascript:setFSContacts('" + contactsData + "');");
                    }
                });
            }
        });

    }


}
