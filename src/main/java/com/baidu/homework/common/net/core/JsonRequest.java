/*
 * Sends an InputBase's JSON body as a UTF-8 POST with a matching JSON content type. For POST
 * requests, prepareUrl builds the URL once from the input's toString plus common params, and
 * setUrl filters the URL and marks it prepared so later calls keep it.
 */
package com.baidu.homework.common.net.core;

import com.android.volley.Response;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetController;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.UnsupportedEncodingException;

public class JsonRequest<T> extends HWRequest<T> {

	/** 协议的编码格式 */
	private static final String PROTOCOL_CHARSET = "utf-8";
	/** 协议的Content-Type */
	private static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", PROTOCOL_CHARSET);

	/**
	 * 使用JSON格式请求体的请求
	 * 
	 * @param base
	 *            输入类
	 * @param listener
	 *            成功处理回调
	 * @param errorListener
	 *            错误处理回调
	 */
	public JsonRequest(InputBase base, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(base, null, null, null, listener, errorListener);
	}

	@Override
	public byte[] getBody() {
		try {
			// Encodes with getParamsEncoding so the body bytes match the charset declared in the
			// content type; if encoding fails, the body is null.
			return mInputBase.getJsonBody().getBytes(getParamsEncoding());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public String getBodyContentType() {
		return PROTOCOL_CONTENT_TYPE;
	}

	@Override
	public String getParamsEncoding() {
		return PROTOCOL_CHARSET;
	}

	@Override
	public void prepareUrl() {
		// The urlPrepared guard limits URL building to the first call, because setUrl sets the
		// flag; non-POST requests keep their URL unchanged.
		if (!urlPrepared && getMethod() == Method.POST) {
			if (mInputBase != null) {
				setUrl(Net.appendUniqueCommonParamsForUrl(mInputBase.toString(), null));
			}
		}
		// rawResponse is cleared on every call, even when the URL was already prepared.
		rawResponse = "";
	}

	@Override
	public void setUrl(String url) throws IllegalStateException {
		url = NetController.filterUrl(url);
		// The flag is set before delegating, so any later prepareUrl call skips rebuilding
		// whatever URL was passed in.
		urlPrepared = true;
		super.setUrlForJsonPost(url);
	}
}
