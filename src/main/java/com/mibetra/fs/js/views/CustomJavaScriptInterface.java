package com.mibetra.fs.js.views;

/**
 * An object a page may call by name besides the bridge; its @JavascriptInterface methods are
 * what the page sees.
 */
public interface CustomJavaScriptInterface {
}
