/*
 * Performs Volley network requests by handing each one to a CompatBasicNetwork built around the
 * supplied HttpStack. Before sending, it fails early with NoConnectionError when a HWRequest asks
 * for a network check and no connection is available. A static boolean preference backs the tips
 * switch. The nested Input class holds one request's url, refer, content type, cookie, params and
 * raw body bytes.
 */
package com.baidu.homework.common.net.core;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.dradenor.lib.LibPreference;
import com.dradenor.lib.R;

import http.HttpStack;

import java.util.HashMap;
import java.util.Map;

import app.net.config.AppContextHolder;

import logging.Logger2;

public class HWNetwork implements Network {

	private static Logger2 log = Logger2.getLogger("network.HWNetwork");
	public static final String TIPS_PARAM = "__tips__=1";
	private CompatBasicNetwork basicNetwork;

	public HWNetwork(HttpStack httpStack) {
		basicNetwork = new CompatBasicNetwork(httpStack);
	}

	/**
	 * Only HWRequest instances can opt in through needCheckNetworkDelay; any other Request type
	 * skips the availability check.
	 */
	private void delayCheckNetwork(Request<?> request) throws VolleyError {
		boolean requestByHttpCall = false;
		if(request instanceof HWRequest) {
			requestByHttpCall = ((HWRequest)request).needCheckNetworkDelay();
		}
		if (requestByHttpCall && !NetworkUtils.isNetworkAvailable()) {
			// The message comes from a localized string resource through the application context;
			// throwing here stops performRequest before any HTTP work starts.
			throw new NoConnectionError(AppContextHolder.getContext().getString(R.string.common_net_no_connecting));
		}
	}

	/**
	 * Reads the persisted tips flag that setEnableTips writes, so the value survives across
	 * process restarts.
	 */
	public static boolean isEnableTips() {
		return PreferenceUtils.getBoolean(LibPreference.TIPS);
	}

	private NetworkResponse requestByHttp(Request<?> request) throws VolleyError {
		log.info("request start by http");
		return basicNetwork.performRequest(request);
	}

	public static void setEnableTips(boolean enable) {
		PreferenceUtils.putBoolean(LibPreference.TIPS, enable);
	}

	@Override
	public NetworkResponse performRequest(Request<?> request) throws VolleyError {
		// The check must run first so an offline device gets a NoConnectionError instead of a
		// transport failure from the stack.
		delayCheckNetwork(request);
		return requestByHttp(request);
	}

	public static class Input extends com.baidu.homework.common.net.model.v1.common.InputBase {
		public String url = "";
		public String refer = "";
		public String contentType = "";
		public Boolean isRequest = true;
		public String cookie;
		public Map<String, Object> params = new HashMap<String, Object>();
		public byte[] content = null;
		public String className;

		public String getUrl() {
			return url;
		}

		/**
		 * Returns className rather than an HTTP verb.
		 */
		public String getMethod() {
			return className;
		}

		public String getRefer() {
			return refer;
		}

		public String getContentType() {
			return contentType;
		}

		public String getCookie() {
			return cookie;
		}

		@Override
		public Map<String, Object> getParams() {
			return params;
		}

		public byte[] getContent() {
			return content;
		}

		@Override
		public String toString() {
			return "Input{" + 
					"\nurl='" + url + '\'' + 
					"\n, className='" + className + '\'' + 
					"\n, refer='" + refer + '\'' + 
					"\n, contentType='" + contentType + '\'' + 
					"\n, isRequest=" + isRequest + 
					"\n, cookie='" + cookie + '\'' + 
					"\n, params=" + params + 
					"\n, content=" + (content == null ? "null" : new String(content)) + 
					'}';
		}
	}
}
