/*
 * Singleton that decides, by url regex rules, which OkHttp calls get a performance event listener.
 * init compiles the include and exclude patterns, stores the callback, and registers an observer
 * so that each client builder reported by OkHttpClientFactory gets a listener factory. For every
 * call, that factory tests the request url with isMatch and returns an HttpEventListener wrapping
 * HttpPerfExpandCallbackImpl on a match, or EventListener.NONE otherwise.
 * createFallbackEventListener skips the matching and uses the callback stored by init, so it sees
 * null until init has run.
 */
package com.dradenor.net.perf;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dradenor.net.OkHttpClientFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import zyb.okhttp3.Call;
import zyb.okhttp3.EventListener;
import zyb.okhttp3.OkHttpClient;

/**
 * 按url规则决定哪些请求挂载性能事件监听器
 */
public class HttpPerfManager {
    /**
     * Holder class: sInstance is built when getInstance first touches it.
     */
    public static class INSTANCE {
        private static final HttpPerfManager sInstance = new HttpPerfManager();

        private INSTANCE() {
        }
    }

    public static HttpPerfManager getInstance() {
        return INSTANCE.sInstance;
    }

    private List<Pattern> mIncludePatternList;
    private List<Pattern> mExcludePatternList;
    private IHttpPerfCallback mCallback;

    public void initConfig(IHttpPerfConfig config) {
    }

    /**
     * Lists are only replaced when the matching array is non-empty, so earlier patterns survive an
     * empty or null argument. A bad regex is caught here, leaving the include list partly filled
     * and the exclude list unbuilt if it was the include array that failed.
     */
    private void initPatterns(String[] includeArr, String[] excludeArr) {
        try {
            if (includeArr != null && includeArr.length > 0) {
                mIncludePatternList = new ArrayList<>();
                for (String item : includeArr) {
                    if (TextUtils.isEmpty(item)) {
                        continue;
                    }
                    mIncludePatternList.add(Pattern.compile(item));
                }
            }
            if (excludeArr != null && excludeArr.length > 0) {
                mExcludePatternList = new ArrayList<>();
                for (String item : excludeArr) {
                    if (TextUtils.isEmpty(item)) {
                        continue;
                    }
                    mExcludePatternList.add(Pattern.compile(item));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private boolean isMatch(String url) {
        if (mIncludePatternList == null || TextUtils.isEmpty(url)) {
            return false;
        }
        for (Pattern pattern : mIncludePatternList) {
            if (pattern.pattern().equals("^.*$")) {
                if (mExcludePatternList != null) {
                    for (Pattern expattern : mExcludePatternList) {
                        if (expattern.matcher(url).matches()) {
                            return false;
                        }
                    }
                }
                return true;
            }
            if (!pattern.matcher(url).matches()) {
                continue;
            }
            if (mExcludePatternList == null) {
                return true;
            }
            for (Pattern expattern : mExcludePatternList) {
                if (expattern.matcher(url).matches()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 创建一个EventListener，供兜底请求使用
     */
    @NonNull
    public EventListener createFallbackEventListener() {
        return new HttpEventListener(new HttpPerfExpandCallbackImpl(mCallback));
    }

    public void init(String[] includeArr, String[] excludeArr, final IHttpPerfCallback callback) {
        initPatterns(includeArr, excludeArr);
        mCallback = callback;
        //拿到okhttp实例，添加自定义事件监听器
        OkHttpClientFactory.getInstance().registerObserver(new OkHttpClientFactory.IObserver() {
            @Override
            public void onCreated(OkHttpClient.Builder builder) {
                //设置自定义监听器Factory
                builder.eventListenerFactory(new EventListener.Factory() {
                    @Override
                    public EventListener create(Call call) {
                        // If reading the request url throws, it stays empty and isMatch rejects
                        // it, so the call gets no listener.
                        String url = "";
                        try {
                            url = call.request().url().toString();
                        } catch (Throwable throwable) {
                        }
                        //满足条件的url才进行埋点
                        if (isMatch(url)) {
                            // Uses the callback captured from this init call, not the field.
                            return new HttpEventListener(new HttpPerfExpandCallbackImpl(callback));
                        } else {
                            return EventListener.NONE;
                        }
                    }
                });
            }
        });
    }
}
