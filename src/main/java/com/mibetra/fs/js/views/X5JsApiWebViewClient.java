package com.mibetra.fs.js.views;

/**
 * What a JsApiFragment's X5 web view tells its owner about loading, after the fragment's own
 * handling: the same calls as its system web view's.
 */
public interface X5JsApiWebViewClient extends JsApiWebViewClient {
}
