/*
 * Builds the app's API requests from an InputBase and parses their replies. The constructor picks
 * the method and a host-prefixed url. prepareUrl later swaps in the final regular or signed url,
 * and every url passes through NetController.filterUrl. getParams, getHeaders and getBody build
 * the form or multipart body from the input's params, headers and cookies. parseNetworkResponse
 * reads {errNo, errstr, data} into the input's __aClass. Errors are wrapped as NetError and
 * reported to NetConfigManager before delivery. newRequest routes JSON-post inputs to JsonRequest.
 */
package com.baidu.homework.common.net.core;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.BaseDefaultRetryPolicy;
import com.android.volley.BaseRequest;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.ResponseContentError;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetController;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.config.NetConfigManager;
import toolbox.HttpHeaderParser;

/**
 * The request behind Net.post: built from an InputBase, signed url with the common params, form
 * (or multipart, with files or bytes) body, and a reply parsed from {errNo, errstr, data} into the
 * input's __aClass (String.class gets the whole reply text).
 */
public class HWRequest<T> extends BaseRequest<T> {

    private static final Gson GSON = new Gson();

    protected InputBase mInputBase;
    /** Set once the final url (signed, with common params) is in place. */
    protected boolean urlPrepared;
    /** The reply text of the last response. */
    protected String rawResponse = "";

    private final Response.Listener<T> mListener;
    private final List<String> mFileFields;
    private final List<File> mFiles;
    private final List<byte[]> mBytes;
    /**
     * The boundary is fixed when the instance is created, so the content type and the body built
     * later use the same value.
     */
    private final String mBoundary = "----HWRequest" + System.nanoTime();
    private String mCookies = "";

    public HWRequest(InputBase input, List<String> fileFields, List<File> files, List<byte[]> bytes,
                     Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The method is POST unless the input forces its own __method. This url is only a starting
        // value until prepareUrl replaces it.
        super(input.__forceMethod ? input.__method : Method.POST, NetConfigManager.getHost2() + input.__url, errorListener);
        setRetryPolicy(new BaseDefaultRetryPolicy());
        setShouldCache(false);
        mInputBase = input;
        mListener = listener;
        mFileFields = fileFields;
        mFiles = files;
        mBytes = bytes;
    }

    public static <T> HWRequest<T> newRequest(InputBase input, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        if (input.isPostJson()) {
            return new JsonRequest<T>(input, listener, errorListener);
        }
        return new HWRequest<T>(input, null, null, null, listener, errorListener);
    }

    public static <T> HWRequest<T> newFileListRequest(InputBase input, List<String> fileFields, List<File> files,
                                                      Response.Listener<T> listener, Response.ErrorListener errorListener) {
        return new HWRequest<T>(input, fileFields, files, null, listener, errorListener);
    }

    public static <T> HWRequest<T> newByteListRequest(InputBase input, List<String> fileFields, List<byte[]> bytes,
                                                      Response.Listener<T> listener, Response.ErrorListener errorListener) {
        return new HWRequest<T>(input, fileFields, null, bytes, listener, errorListener);
    }

    public InputBase getInputBase() {
        return mInputBase;
    }

    /** HW requests fail at once when the device is offline. */
    public boolean needCheckNetworkDelay() {
        return true;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    public String getCookies() {
        return mCookies;
    }

    /** The session and tips cookies the app config gives for this input. */
    public void initCommonCookies() {
        List<String> cookies = new ArrayList<>();
        NetConfigManager.registerTypes(mInputBase.__aClass, cookies);
        mCookies = TextUtils.join("; ", cookies);
    }

    @Override
    public void prepareUrl() {
        // The url is built once, because setUrl raises urlPrepared. Each call still clears
        // rawResponse, so a rerun does not expose the previous reply text.
        if (!urlPrepared) {
            setUrl(mInputBase.getConfigHelper().isRegularRequest() ? mInputBase.toString() : Net.appendSign(mInputBase));
        }
        rawResponse = "";
    }

    @Override
    public void setUrl(String url) throws IllegalStateException {
        // filterUrl strips "__" query keys, so "h/p?a=1&__t=2" becomes "h/p?a=1". The flag is
        // raised on any setUrl call, which stops prepareUrl from overwriting an explicitly set
        // url.
        urlPrepared = true;
        super.setUrl(NetController.filterUrl(url));
    }

    /** Sets the url as given, for a JSON post whose params stay out of the body. */
    public void setUrlForJsonPost(String url) {
        // This bypasses both filterUrl and the urlPrepared flag.
        super.setUrl(url);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        Map<String, Object> inputParams = mInputBase.getParams();
        if (inputParams != null) {
            for (Map.Entry<String, Object> entry : inputParams.entrySet()) {
                // Null values and "__" keys are dropped, and the rest are converted with
                // String.valueOf, so an Integer 3 is sent as "3".
                if (entry.getValue() != null && !NetController.isForbiddenKey(entry.getKey())) {
                    params.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        if (mInputBase.extHeaders != null) {
            headers.putAll(mInputBase.extHeaders);
        }
        // Later puts win: static headers override extHeaders with the same name, and a non-empty
        // cookie string from initCommonCookies replaces any earlier Cookie header.
        headers.putAll(Net.getStaticHeaders());
        if (!TextUtils.isEmpty(mCookies)) {
            headers.put("Cookie", mCookies);
        }
        return headers;
    }

    private boolean isMultipart() {
        // A non-empty list of either files or byte arrays switches the body to multipart.
        return (mFiles != null && !mFiles.isEmpty()) || (mBytes != null && !mBytes.isEmpty());
    }

    @Override
    public String getBodyContentType() {
        if (isMultipart()) {
            return "multipart/form-data; boundary=" + mBoundary;
        }
        return super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (!isMultipart()) {
            byte[] body = super.getBody();
            // A null form body becomes an empty array.
            return body == null ? new byte[0] : body;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (Map.Entry<String, String> entry : getParams().entrySet()) {
                out.write(("--" + mBoundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
            }
            // When mFiles is non-null, its size drives the loop. Otherwise the mBytes entries are
            // used.
            int count = mFiles != null ? mFiles.size() : mBytes.size();
            for (int i = 0; i < count; i++) {
                // Field names pair with parts by index and fall back to "image" when they run out:
                // with 3 files and 2 names, the third part is named "image". Byte parts use the
                // field name as their filename.
                String field = mFileFields != null && i < mFileFields.size() ? mFileFields.get(i) : "image";
                byte[] data = mFiles != null ? Files.readAllBytes(mFiles.get(i).toPath()) : mBytes.get(i);
                String fileName = mFiles != null ? mFiles.get(i).getName() : field;
                out.write(("--" + mBoundary + "\r\nContent-Disposition: form-data; name=\"" + field
                        + "\"; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                if (data != null) {
                    out.write(data);
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + mBoundary + "--\r\n").getBytes("UTF-8"));
            return out.toByteArray();
        } catch (IOException e) {
            // getBody can only throw AuthFailureError, so a failed file read is reported as one.
            throw new AuthFailureError(e.toString());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        String json;
        try {
            // The charset comes from the Content-Type header. An unsupported charset falls back to
            // the platform default.
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            json = new String(response.data);
        }
        rawResponse = json;
        try {
            JsonElement element = JsonParser.parseString(json);
            JsonObject object = element.getAsJsonObject();
            // A non-zero errNo becomes a ResponseContentError carrying the server's code and
            // errstr. NetError.toErrorCode later reads that code back.
            int errNo = ResponseHelper.errNo(object);
            if (errNo != 0) {
                return Response.error(new ResponseContentError(ErrorCode.valueOf(errNo, ResponseHelper.errstr(object))));
            }
            Class<?> clazz = mInputBase.__aClass;
            T result;
            // With no target class, or with String.class, the listener receives the whole reply
            // text and not just data.
            if (clazz == null || clazz == String.class) {
                result = (T) json;
            } else {
                JsonElement data = object.get("data");
                // A missing, null or array data field yields a fresh instance through newInstance,
                // which needs an accessible no-arg constructor. Any other value goes through Gson.
                if (data == null || data.isJsonNull() || data.isJsonArray()) {
                    result = (T) clazz.newInstance();
                } else {
                    result = (T) GSON.fromJson(data, clazz);
                }
            }
            return ResponseHelper.processSuccessResponse(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Throwable e) {
            return Response.error(new ParseError(e.toString()));
        }
    }

    @Override
    public void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // NetConfigManager sees the error code before listeners do, and listeners always receive a
        // NetError.
        NetError netError = error instanceof NetError ? (NetError) error : new NetError(error);
        NetConfigManager.onVolleyError(this, netError.getErrorCode());
        super.deliverError(netError);
    }
}
