/*
 * Collects request parameters in a LinkedHashMap that WebApiUtils serializes as the JSON body or
 * appends as query parameters; adding a key again keeps its first position.
 */
package com.sybefen.fshttp.web.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The named parameters of one request, in the order they were added. A key added twice keeps its
 * last value.
 */
public class WebApiParameterList {

    private final Map<String, Object> mParams = new LinkedHashMap<String, Object>();

    public static WebApiParameterList create() {
        return new WebApiParameterList();
    }

    /**
     * Adds the value to this list and returns this same list.
     */
    public WebApiParameterList with(String key, Object value) {
        mParams.put(key, value);
        return this;
    }

    /**
     * Returns the live map, not a copy.
     */
    Map<String, Object> getParams() {
        return mParams;
    }
}
