/*
 * Handles the page action core_httpStreamRequest: it fills in request headers from the hosting
 * WebView, starts a streamed request through StreamRequester and relays the outcome to the page.
 * Each streamed line goes to an SseEventParser, whose events are pushed to
 * window.notifyStreamResult tagged with the requestId. Completion and errors come back as a JSON
 * reply through actionCallback, with the elapsed time in loadTimes. The static helpers send
 * success and failure statistics and write log lines.
 */
package com.net.action;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.net.stream.ResultBean;
import com.baidu.homework.activity.web.actions.WebAction;
import com.syronix.hybrid.stat.HybridStat;
import com.syronix.hybrid.util.HyLogUtils;
import com.syronix.hybrid.util.NlogUtils;
import com.dradenor.annotation.FeAction;

import app.stream2.NetStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.stream.StreamRequester;

@FeAction(name = "core_httpStreamRequest")
public class CoreHttpStreamRequestAction extends WebAction {
    /**
     * Failures go through hundredPercentStat with method, URL, duration and message, and are
     * logged as warnings.
     */
    public static void logStatFail(String pageUrl, String reqUrl, String method, long duration, String errMsg) {
        HybridStat.hundredPercentStat("HybridCoreHttpRequestFail").pageUrl(pageUrl).put("method", method).put("reqUrl", reqUrl).put("duration", duration + "").put("errMsg", errMsg).send();
        HyLogUtils.logger.w("CHRA Fail: cost [%dms] %s %s on page: %s", Long.valueOf(duration), method, reqUrl, pageUrl);
    }

    /**
     * Same record without errMsg, sent through onePercentStat and logged at info level.
     */
    public static void logStatSuc(String pageUrl, String reqUrl, String method, long duration) {
        HybridStat.onePercentStat("HybridCoreHttpRequestSuc").pageUrl(pageUrl).put("method", method).put("reqUrl", reqUrl).put("duration", duration + "").send();
        HyLogUtils.logger.i("CHRA Suc: cost [%dms] %s %s on page: %s", Long.valueOf(duration), method, reqUrl, pageUrl);
    }

    public static void logStatistic(String event, String... args) {
        NlogUtils.INSTANCE.statDeprecated(event, 1, args);
    }

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ActionCallback actionCallback) throws JSONException {
        if (activity == null || params == null) {
            return;
        }
        String requestId = params.optString("requestId");
        // This object belongs to params, so the headers added below reach startStream through
        // params. If "headers" is absent, an empty object is put into params first.
        JSONObject headers = params.optJSONObject("headers");
        if (headers == null) {
            headers = new JSONObject();
            params.put("headers", headers);
        }
        try {
            // A User-Agent supplied by the page is kept; otherwise the WebView's own agent string
            // is used.
            if (!headers.has("User-Agent") && actionCallback != null && actionCallback.isWebViewCallback()) {
                headers.put("User-Agent", actionCallback.getWebview().getSettings().getUserAgentString());
            }
            // Referer is always overwritten with the WebView's current URL, even if the page set
            // one.
            if (actionCallback != null && actionCallback.isWebViewCallback()) {
                headers.put("Referer", actionCallback.getWebview().getUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        StreamRequester streamRequester = StreamRequester.INSTANCE;
        // Forwards each parsed stream event to the page's notifyStreamResult handler
        SseEventParser sseEventParser = new SseEventParser((id, eventType, data) -> {
            try {
                JSONObject event = new JSONObject();
                event.put("id", id);
                event.put("eventType", eventType);
                event.put("data", data);
                JSONObject result = new JSONObject();
                result.put("requestId", requestId);
                result.put("data", event);
                if (actionCallback != null && actionCallback.getWebview() != null) {
                    // JSONObject.toString turns result into a JavaScript object literal, e.g.
                    // {"requestId":"r1","data":{"id":"7","eventType":"message","data":"hi"}}. The
                    // guard skips the call if the page has not defined notifyStreamResult.
                    actionCallback.getWebview().loadUrl("javascript:if(window&&window.notifyStreamResult)window.notifyStreamResult(" + result + ")");
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        });
        // Start time for loadTimes, which both replies compute as System.currentTimeMillis() minus
        // this value.
        final long timestamp = HybridStat.timestamp();
        streamRequester.startStream(activity, params, new Net.SuccessListener<ResultBean>() {
            @Override
            public void onResponse(ResultBean resultBean) {
                HybridWebView.ActionCallback actionCallback2 = actionCallback;
                if (actionCallback2 != null) {
                    // The concatenated null produces "data":null, so a finished stream replies
                    // e.g. {"errorTips":"","errCode":0,"loadTimes":850,"data":null}. Stream
                    // content reaches the page only through notifyStreamResult, and this reply
                    // carries no requestId.
                    actionCallback2.call("{\"errorTips\":\"\",\"errCode\":0,\"loadTimes\":" + (System.currentTimeMillis() - timestamp) + ",\"data\":" + ((String) null) + "}");
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError netError) {
                String message = netError.getMessage();
                // The reply is built by string concatenation, so a double quote would end the
                // errorTips string early; bad "x" becomes bad 'x'. A null message is written as
                // the text null.
                if (message != null && message.contains("\"")) {
                    message = message.replaceAll("\"", "'");
                }
                HybridWebView.ActionCallback actionCallback2 = actionCallback;
                if (actionCallback2 != null) {
                    actionCallback2.call("{\"requestId\":\"" + requestId + "\",\"errorTips\":\"" + message + "\",\"data\":\"\",\"errCode\":" + netError.getErrorCode().getErrorNo() + ",\"loadTimes\":" + (System.currentTimeMillis() - timestamp) + "}");
                }
            }
        }, new NetStream.StreamListener<String>() {
            @Override
            public void onStream(@Nullable String line) {
                // Every streamed line, null included, goes to the parser unchanged.
                sseEventParser.processLine(line);
            }
        });
    }
}
