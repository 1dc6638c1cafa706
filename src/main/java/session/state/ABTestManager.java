package session.state;

import android.content.Context;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import app.net.config.NetConfigManager;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.homework.abtest.model.ABItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import abtest.AdRequestMode;
import result.ResultCallback;
import result.ResultConfig;

/**
 * Launch config and experiment values. The splash screen sets it up and sends the request; the
 * values it answers are then read by key anywhere in the app.
 */
public final class ABTestManager {

    public static final ABTestManager INSTANCE = new ABTestManager();

    private final Map<String, ABItemBean> items = new ConcurrentHashMap<>();

    private Context context;
    private boolean qaOrDebug;
    private AdRequestMode adRequestMode = AdRequestMode.RELEASE;
    private ResultConfig adInfo;
    private ResultCallback resultCallback;

    private ABTestManager() {
    }

    public static ABTestManager getInstance() {
        return INSTANCE;
    }

    public ABTestManager setContext(Context context) {
        this.context = context;
        return this;
    }

    public ABTestManager setQaOrDebug(boolean qaOrDebug) {
        this.qaOrDebug = qaOrDebug;
        return this;
    }

    public ABTestManager setAdRequestMode(AdRequestMode adRequestMode) {
        this.adRequestMode = adRequestMode;
        return this;
    }

    public ABTestManager setAdInfo(ResultConfig adInfo) {
        this.adInfo = adInfo;
        return this;
    }

    public ABTestManager setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        return this;
    }

    /**
     * Asks the server for the launch config. The answered values replace the held ones; the
     * callback is told SUCCESS or FAILED either way.
     */
    public void request() {
        final ResultCallback callback = resultCallback;
        Net.post(context, new Input(adInfo, adRequestMode, qaOrDebug), new Net.SuccessListener<Result>() {
            @Override
            public void onResponse(Result response) {
                if (response != null && response.list != null) {
                    items.clear();
                    for (ABItemBean item : response.list) {
                        items.put(item.key, item);
                    }
                }
                if (callback != null) {
                    callback.onLoaded(ResultCode.SUCCESS);
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError netError) {
                if (callback != null) {
                    callback.onLoaded(ResultCode.FAILED);
                }
            }
        });
    }

    public ABItemBean getItem(String key) {
        return items.get(key);
    }

    /** The value for key, or null when the config has none. */
    public static String getValue(String key) {
        ABItemBean item = INSTANCE.getItem(key);
        return item == null ? null : item.getValue();
    }

    /** The value for key, or def when the config has none. */
    public static String getString(String key, String def) {
        String value = getValue(key);
        return value == null ? def : value;
    }

    /** Reports that the experiment behind key took effect, with the value it had. */
    public static void report(String key) {
        String value = getValue(key);
        StatisticsBase.onSampledEvent("AB_EXPOSURE", 100, "key", key, "value", value == null ? "" : value);
    }

    /** The launch config answer. */
    public static class Result {
        public List<ABItemBean> list = new ArrayList<>();
    }

    public static class Input extends InputBase {
        public static final String URL = "/quickai/app/abtest/config";

        private final ResultConfig info;
        private final AdRequestMode mode;
        private final boolean qaOrDebug;

        public Input(ResultConfig info, AdRequestMode mode, boolean qaOrDebug) {
            __aClass = Result.class;
            __url = URL;
            __pid = "";
            __method = 1;
            this.info = info;
            this.mode = mode;
            this.qaOrDebug = qaOrDebug;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            if (info != null) {
                params.put("appId", info.getAppId());
                params.put("cuid", info.getCuid());
                params.put("channel", info.getChannel());
                params.put("uid", info.getUserId());
                params.put("gradeId", info.getGradeId());
            }
            params.put("mode", mode.name().toLowerCase());
            params.put("qa", qaOrDebug ? 1 : 0);
            return params;
        }

        /** The full url: the service host, then the path. */
        @Override
        public String toString() {
            return NetConfigManager.encryptString(__pid) + URL;
        }
    }
}
