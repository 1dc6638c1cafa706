/*
 * Abstract request base that keeps its own URL and an extra header map. Every getUrl call passes
 * the URL through NetController, and POST parameters are sent as a form-encoded body. Adding a
 * marker that ends in "-queue-take" calls prepareUrl, which subclasses override. The progress and
 * cancel callbacks are empty hooks for subclasses.
 */
package com.android.volley;

import com.baidu.homework.common.net.NetController;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * 基础请求
 * 
 */
public abstract class BaseRequest<T> extends Request<T> {

    /** 原始url*/
    private String mBaseUrl;

    /** 请求头 */
    private HashMap<String, String> mBaseHashHeaders;

    /** 发起请求前调用，由子类实现 */
    @Override
    public void prepareUrl(){

    }

    /**
     * 默认的构造器
     * @param method 请求方式
     * @param url url
     * @param errorListener 错误监听
     */
    public BaseRequest(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        // Each instance starts with a DefaultRetryPolicy of 2500 ms, in both constructors.
        setRetryPolicy(new DefaultRetryPolicy());
        // getUrl and setUrl read and write mBaseUrl, not the URL passed to the superclass.
        mBaseUrl = url;

        mBaseHashHeaders = new HashMap<String, String>();
    }

    public BaseRequest(String url, Response.ErrorListener errorListener) {
        super(url, errorListener);
        setRetryPolicy(new DefaultRetryPolicy());
        mBaseUrl = url;

        mBaseHashHeaders = new HashMap<String, String>();
    }

    /**
     * 转码
     */
    private  byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries whose key NetController.isForbiddenKey accepts are left out of the body
                // entirely.
                if(NetController.isForbiddenKey(entry.getKey())){
                    continue;
                }
                // Key and value are URL-encoded with the given charset, and every pair, the last
                // included, is followed by '&'. So a map {a=1, b=2} gives "a=1&b=2&", in the map's
                // iteration order.
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // An unknown charset name is rethrown unchecked, so getPostBody callers get a
            // RuntimeException, not AuthFailureError.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    /**
     * 添加请求标记
     * @param tag 标记内容
     */
    @Override
    public void addMarker(String tag) {
        super.addMarker(tag);
        // The base marker is recorded first; a null tag never triggers prepareUrl.
        if(tag!=null && tag.endsWith("-queue-take")){
            prepareUrl();
        }
    }

    /**
     * 添加请求 header
     * @param header 名称
     * @param headerValue 新的值
     */
    public void addRequestHeader(String header, String headerValue){
        // Removing before putting keeps one entry per header name, so a later call with the same
        // name replaces the value.
        removeRequestHeader(header);
        mBaseHashHeaders.put(header,headerValue);
    }
    /**
     * 移除 header
     * @param header
     */
    public void removeRequestHeader(String header){
        mBaseHashHeaders.remove(header);
    }

    /**
     * 适配处理
     */
    public RequestBuilder<T, BaseRequest<T>> asZybRequestAdapter() {
        return new RequestBuilder<T, BaseRequest<T>>(this);
    }

    /**
     * 解析原始的请求头
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The returned map is this instance's own header map, with the superclass headers merged
        // into it on every call. Where both hold a name, the superclass value wins and stays in
        // the map afterwards.
        HashMap<String,String> headerMap = mBaseHashHeaders;
        headerMap.putAll(super.getHeaders());
        return headerMap;
    }

    /**
     * 获取BODY
     */
    @Override
    public byte[] getPostBody() throws AuthFailureError {
        Map<String, String> postParams = getPostParams();
        // A null or empty parameter map gives a null body, not an empty array.
        if (postParams != null && postParams.size() > 0) {
            return encodeParameters(postParams, getPostParamsEncoding());
        }
        return null;
    }

    /**
     * 获取修改后的URL
     * @return url
     */
    @Override
    public String getUrl() {
        // The filter runs on every read, so a URL given to setUrl is filtered when read, not when
        // stored.
        return NetController.filterUrl(mBaseUrl);
    }

    /**
     * 预网络请求回应处理
     * @param response
     * @return
     */
    public byte[] preHandleResponse(HttpResponse response) throws IOException, ResponseError {
        byte[] arrayOfBytes = null;
        // A response without an entity gives an empty array, so callers always receive a non-null
        // array.
        if (response.getEntity() != null)
        {
            arrayOfBytes = AdUtils.toByteArray(response.getEntity());
        } else
        {
            arrayOfBytes = new byte[0];
        }
        return arrayOfBytes;
    }

    /**
     * 更新url
     * @param url url内容
     * @throws IllegalStateException
     */
    @Override
    public void setUrl(String url) throws IllegalStateException{
        mBaseUrl = url;
    }

    /**
     * 下载进度回调，由子类实现
     * @param transferred 已传输的大小
     * @param total 总大小
     */
    @Override
    public void deliverDownloadProgress(long transferred, long total){
        // To be implemented by subclass
    }

    /**
     * 取消回调，由子类实现
     */
    @Override
    public  void deliverCancel(){
        //To be implemented by subclass
    }
}
