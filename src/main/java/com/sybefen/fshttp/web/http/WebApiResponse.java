/*
 * Plain public fields, so the JSON parser can fill them from a reply that does not come from an
 * FHE controller.
 */
package com.sybefen.fshttp.web.http;

/**
 * The reply of a controller outside FHE: an error code (0 is success), its message and the data.
 */
public class WebApiResponse<T> {

    public int errorCode;

    public String errorMessage;

    public T data;
}
