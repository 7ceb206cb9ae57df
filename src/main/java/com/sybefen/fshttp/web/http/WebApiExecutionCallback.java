/*
 * Receives one request's outcome from WebApiUtils, which calls the five-argument failed with a
 * trace id of 0.
 */
package com.sybefen.fshttp.web.http;

import com.alibaba.fastjson.TypeReference;

import java.util.Date;

/**
 * The result of one request. An FHE controller's reply is parsed into getTypeReferenceFHE(), any
 * other into getTypeReference(). Exactly one of completed or failed is called.
 */
public abstract class WebApiExecutionCallback<T> {

    public abstract void completed(Date time, T result);

    public abstract TypeReference<WebApiResponse<T>> getTypeReference();

    /**
     * Override this for FHE controllers; it returns null unless overridden.
     */
    public Class<T> getTypeReferenceFHE() {
        return null;
    }

    /**
     * httpStatusCode is the HTTP status, or a negative client code when no reply came.
     */
    public void failed(WebApiFailureType type, int httpStatusCode, String errMsg, int errCode, int traceId) {
        // By default errCode and traceId are dropped and the call goes to the three-argument form,
        // which does nothing unless overridden.
        failed(type, httpStatusCode, errMsg);
    }

    public void failed(WebApiFailureType type, int httpStatusCode, String errMsg) {
    }
}
