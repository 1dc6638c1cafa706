/*
 * Holds the parts of a response to an intercepted web request as plain public fields, and converts
 * them to the platform response type on demand. The status and reason default to 200 and "OK". The
 * no-argument form leaves the MIME type, encoding and body stream null.
 */
package com.syronix.common.web;

import java.io.InputStream;
import java.util.Map;

/**
 * A response a client hands back for an intercepted request. The no-arg form is an empty
 * response, which keeps the request from loading anything.
 */
public class WebResourceResponse {

    public String mimeType;
    public String encoding;
    /**
     * This default, and the null header map, decide which platform constructor toSystem picks.
     * Changing either one moves a response onto the full six-argument form.
     */
    public int statusCode = 200;
    public String reasonPhrase = "OK";
    public Map<String, String> responseHeaders;
    /**
     * The body stream is handed to the platform as the same object, not copied.
     */
    public InputStream data;

    public WebResourceResponse() {
    }

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }

    public WebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase,
                               Map<String, String> responseHeaders, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.responseHeaders = responseHeaders;
        this.data = data;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getEncoding() {
        return encoding;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    public InputStream getData() {
        return data;
    }

    /** The platform form, as the system web view takes it. */
    public android.webkit.WebResourceResponse toSystem() {
        // Only the plain case uses the short platform constructor: no header map and status 200.
        // For example, statusCode 404, or any non-null header map even if it is empty, takes the
        // full form with this object's reason phrase and headers.
        if (responseHeaders == null && statusCode == 200) {
            return new android.webkit.WebResourceResponse(mimeType, encoding, data);
        }
        return new android.webkit.WebResourceResponse(mimeType, encoding, statusCode, reasonPhrase, responseHeaders, data);
    }
}
