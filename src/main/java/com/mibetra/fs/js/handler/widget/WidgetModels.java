/*
 * Helpers shared by the widget handlers: parsing the params into a model, checking for two button
 * labels, and building the {"buttonIndex": n} answer.
 */
package com.mibetra.fs.js.handler.widget;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Parsing shared by the widget actions.
 */
class WidgetModels {

    /** The params as the model, or null when they don't fit it. */
    static <T> T parse(JSONObject params, Class<T> clazz) {
        if (params == null) {
            return null;
        }
        try {
            // A field of the wrong type throws; it is logged and reported as null, so callers
            // treat it like missing params.
            return JSONObject.toJavaObject(params, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The two-button dialogs label button 0 and button 1. */
    static boolean hasTwoLabels(List<String> btnLabels) {
        // Example: ["No","Yes"] passes; ["OK"] or null fails.
        return btnLabels != null && btnLabels.size() >= 2;
    }

    static JSONObject buttonIndex(int index) {
        // A new object on every call, so a caller such as the prompt may add keys to it.
        JSONObject data = new JSONObject();
        data.put("buttonIndex", index);
        return data;
    }
}
