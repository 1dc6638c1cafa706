/*
 * Starts a POST of a byte payload as soon as it is constructed and keeps whichever outcome arrives
 * until a consumer asks for it. The success and error listeners either pass the outcome to a
 * waiting callback, clearing it so that it fires once, or store it in result or error. addCallback
 * works the other way round: it answers at once from a stored outcome or stores the callback to
 * wait. cancel stops the request and drops all held state.
 */
package app.net.prefetch;

import android.content.Context;

import com.android.volley.Request;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.bridania.atp.common.net.model.v1.QuestionReanswer;
import com.bridania.atp.common.net.model.v1.WholeSearch;
import com.dradenor.camera.statics.PerformanceMonitors;
import com.dradenor.nlog.statistics.StatTracker;

import app.search.PerfTimings;

/**
 * 预加载请求封装
 * 统一管理预加载的生命周期
 *
 */
public class PrefetchRequest<T> {
    public T result;
    public NetError error;
    public Request request;
    public ResultCallback<T> callback;
    public byte[] payload;

    /**
     * Field initializers run before the constructor body, so both listeners already exist when the
     * constructor passes them to Net.post.
     */
    public Net.SuccessListener<T> successListener = new Net.SuccessListener<T>() {
        @Override
        public void onResponse(T response) {
            // The search timer started in the constructor is ended here only when the response is
            // a QuestionReanswer.
            if (response.getClass() == QuestionReanswer.class) {
                StatTracker.getTracker("OCR_SEARCH_TIME").timeEnd("search");
            }
            PerformanceMonitors.calCameraSearchResultBack(System.currentTimeMillis());
            PerfTimings.INSTANCE.setOcrResultArriveTime(System.currentTimeMillis());
            if (callback != null) {
                callback.onSuccess(response);
                callback = null;
            } else {
                result = response;
            }
        }
    };
    public Net.ErrorListener errorListener = new Net.ErrorListener() {
        @Override
        public void onErrorResponse(final NetError ne) {
            if (ne != null && ne.getErrorCode() != null) {
                ne.getErrorCode().getErrorNo();
            }
            if (callback != null) {
                callback.onError(ne);
                callback = null;
            } else {
                error = ne;
            }
        }
    };

    public int searchMode = 0;

    public PrefetchRequest(Context context, InputBase base, String urlPath, byte[] bytes) {
        Class inputCls = base.__aClass;
        if (inputCls == QuestionReanswer.class || inputCls == WholeSearch.class) {
            StatTracker.getTracker("OCR_SEARCH_TIME").timeBegin("search");
            // Marks a search request; for every other input class searchMode stays 0.
            searchMode = 1;
        }
        payload = bytes;
        // bytes must be non-null, since its length is read here before the post is sent.
        StatisticsBase.onSampledEvent("I17_007", 100, "result", "prefetcher_post_byte=" + bytes.length);
        request = Net.post(context.getApplicationContext(), base, urlPath, bytes,
                successListener, errorListener);
    }

    public void cancel() {
        request.cancel();
        result = null;
        error = null;
        callback = null;
        payload = null;
    }

    /**
     * 增加接口结果回调
     *
     * @param cb 接口回调
     */
    public void addCallback(ResultCallback<T> cb) {
        // After cancel, new callbacks are ignored and never invoked.
        if (request.isCanceled()) {
            return;
        }
        // No outcome yet, so cb is kept for a listener to call; a second call before the response
        // replaces the first cb. If an earlier callback already received the outcome, result and
        // error are still null, so cb is only stored.
        if (result == null && error == null) {
            callback = cb;
            return;
        }
        if (result != null) {
            cb.onSuccess(result);
        } else {
            cb.onError(error);
        }
    }

    public interface ResultCallback<T> {
        public void onSuccess(T resultObject);

        public void onError(final NetError ne);
    }
}
