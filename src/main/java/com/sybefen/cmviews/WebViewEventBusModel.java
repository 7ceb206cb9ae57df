/*
 * EventBus event carrying only an int type code, which it passes to EventBusModel.
 */
package com.sybefen.cmviews;

/**
 * Posted by WebViewEx's full-screen view: 1002 shown, 1000 two seconds later, 1001 hidden.
 */
public class WebViewEventBusModel extends EventBusModel {

    public WebViewEventBusModel(int type) {
        super(type);
    }
}
