/*
 * Java object exposed to the editor page. Scripts call handle with an action name and a JSON
 * string. Cursor-offset payloads go to cursorListener as a string, and all-data payloads are
 * parsed into DataModel and go to allDataListener. Other actions are only logged.
 */
package com.sybefen.plugin.fsmail.richeditor;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.mibetra.fs.NoProguard;

import java.util.List;

public class RichEditorInterface {
    static final String TAG = RichEditorInterface.class.getSimpleName();

    public static interface RichEditorListener2 {
        public void onAllData(DataModel model);
    }

    public static interface RichEditorListener {
        public void onCursorOffset(String offset);

    }

    public RichEditorListener cursorListener;
    public RichEditorListener2 allDataListener;

    /**
     * WebView calls JavascriptInterface methods on a background thread, so both listeners run off
     * the UI thread.
     */
    @JavascriptInterface
    public void handle(final String action, final String jsonString) {
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (action.equalsIgnoreCase("action_cursor_offset")) {
            // Parsing and then calling toString strips JSON quoting, so "\"12\"" arrives as 12.
            Object obj = JSON.parse(jsonString);
            if (cursorListener != null) {
                cursorListener.onCursorOffset(obj.toString());
            }
        } else if (action.equalsIgnoreCase("action_get_all_data")) {
            DataModel model = JSON.parseObject(jsonString, DataModel.class);
            if (allDataListener != null) {
                allDataListener.onAllData(model);
            }
        }
        // Every non-empty action is logged with its payload, matched or not.
        Log.i(TAG, action+" , "+jsonString);
    }

    /**
     * fastjson fills these fields from the same-named keys of the getAllData reply.
     */
    public static class DataModel {
        @NoProguard
        public String content;
        @NoProguard
        public String attachment;
        @NoProguard
        public List<Long> atList;
    }

}
