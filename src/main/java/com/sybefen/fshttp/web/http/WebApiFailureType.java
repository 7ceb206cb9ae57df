/*
 * Sorts a failed request into one of four kinds and turns a kind plus the server's message into
 * text for the user; instances can only be built inside this package.
 */
package com.sybefen.fshttp.web.http;

import android.text.TextUtils;

/**
 * Why a request failed: no reply (network), an HTTP error status, a reply that could not be read,
 * or an error the server reported. It carries the text of the exception or status behind it.
 */
public class WebApiFailureType {

    static final int NETWORK = 1;
    static final int HTTP = 2;
    static final int DATA = 3;
    static final int SERVER = 4;

    private final int mKind;
    private final String mExceptionText;

    WebApiFailureType(int kind, String exceptionText) {
        mKind = kind;
        mExceptionText = exceptionText;
    }

    public String getExceptionText() {
        return mExceptionText;
    }

    /**
     * The text to show the user: the server's own message when it sent one, else what went wrong.
     */
    public static String getToastShowText(WebApiFailureType type, String errMsg) {
        // A null type counts as a server error, so a non-empty errMsg is shown as it is.
        int kind = type == null ? SERVER : type.mKind;
        if (kind == SERVER && !TextUtils.isEmpty(errMsg)) {
            return errMsg;
        }
        if (kind == NETWORK) {
            return "网络不给力，请检查网络后重试";
        }
        if (kind == HTTP) {
            // For HTTP, errMsg goes in brackets, so 404 gives the server-error text followed by
            // (404).
            return "服务器异常(" + errMsg + ")";
        }
        return "数据错误，请稍后重试";
    }
}
