/*
 * Subclasses AutoCompleteTextView so that the input connection handed to the keyboard is wrapped.
 * The wrapper passes every call through except a request to delete exactly one character before
 * the cursor and none after. That request is turned into a DEL key press, so the view handles it
 * as it would a backspace key; other delete requests reach the wrapped connection unchanged.
 */
package com.sybefen.cmviews.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.AutoCompleteTextView;

/**
 * 将删除光标前单个字符的请求转为 backspace 按键事件
 */
public class AutoCompleteTextViewEx extends AutoCompleteTextView {
    public AutoCompleteTextViewEx(Context context) {
        super(context);
    }

    public AutoCompleteTextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoCompleteTextViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AutoCompleteTextViewEx(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @TargetApi(Build.VERSION_CODES.N)
    public AutoCompleteTextViewEx(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, defStyleRes, popupTheme);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        if (inputConnection != null) {
            inputConnection = new InputConnectionEx(inputConnection, true);
        }
        return inputConnection;
    }

    private class InputConnectionEx extends InputConnectionWrapper {

        public InputConnectionEx(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Only the (1, 0) case is converted; (2, 0) or (1, 1), for example, still reach the
            // wrapped connection. The single & evaluates both calls, so the key-up is sent even if
            // the key-down returns false, and the result is true only when both calls return true.
            if (beforeLength == 1 && afterLength == 0) {
                // A key press is sent: ACTION_DOWN deletes, ACTION_UP follows. The result of the
                // key dispatch is returned as the delete result.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        & sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}
