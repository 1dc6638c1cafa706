/*
 * Sets up the push SDK through TH, obtains a push uid, binds a user alias and uploads the token to
 * the server. startPush must run first: it fills the static appContext, userProvider and
 * initCallback, then after a delay runs SDK setup on a background task and calls fetchPushUid.
 * requestPushUid polls until TH reports the id passed to TH.init as ready, then requests the uid,
 * whose callback feeds uploadPushToken, and starts bindAlias. The uid poll and the alias binding
 * each retry on their own with a delay, up to five retries.
 */
package push;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.UregisterUserTokenBind;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.utils.RomUtils;
import com.baidu.techain.ac.Callback;
import com.baidu.techain.ac.TH;
import com.homework.lib_techain_push.PushPreferences;
import com.huawei.agconnect.AGConnectInstance;
import task.AsyncRunner;
import task.BackgroundTask;

import java.util.Objects;

public class PushManager {
    /**
     * Event name logged by uploadPushToken when the bind request fails.
     */
    public static String tokenBindError = "PUSH_TOKENBIND_ERROR";
    public static Context appContext;
    public static PushInitCallback initCallback;
    public static PushUserProvider userProvider;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * initPushSdk, fetchPushUid and bindAliasWithRetry only forward to initAgent, requestPushUid
     * and bindAlias.
     */
    public static void initPushSdk(Context context, String appId, String appKey) {
        initAgent(context, appId, appKey);
    }

    public static void fetchPushUid(final PushConfig config, final int retryCount) {
        requestPushUid(config, retryCount);
    }

    public static void bindAliasWithRetry(final PushConfig config, final int retryCount) {
        bindAlias(config, retryCount);
    }

    public static void requestPushUid(final PushConfig config, final int retryCount) {
        if (TH.isInitSuc(100019)) {
            // userProvider comes from startPush, so calling this before it throws on the null
            // field.
            userProvider.prepare();
            TH.tinvoke(100019, "getPushUid", new Callback() {
                @Override
                public Object onEnd(Object... objects) {
                    Objects.toString(objects[0]);
                    // The uid flows into uploadPushToken, which may skip the upload if this token
                    // was already sent today.
                    PushManager.uploadPushToken((String) objects[0]);
                    return null;
                }

                @Override
                public Object onError(Object... objects) {
                    try {
                        Objects.toString(objects[0]);
                        StatisticsBase.logEvent("PUSH_REGISTER_ERROR", "push_from", "baidupush", "resultCode", "", "reason", objects[0] + "");
                    } catch (Exception e) {
                    }
                    return null;
                }
            });
            // Runs right after the uid request is queued, without waiting for its result.
            bindAlias(config, 0);
            return;
        }
        // SDK not ready yet: try again a second later, at most 5 times
        if (retryCount < 5) {
            // retryCount runs 0 to 5, so there are at most six checks one second apart, after
            // which it stops without logging.
            AsyncRunner.postDelayed(new BackgroundTask() {
                @Override
                public void work() {
                    PushManager.fetchPushUid(config, retryCount + 1);
                }
            }, 1000);
        }
    }

    public static void initAgent(Context context, String appId, String appKey) {
        // Passes the two ids 100028 and 100019; requestPushUid and bindAlias use 100019.
        TH.init(context, appId, appKey, 100028, 100019);
    }

    /**
     * Retries setAlias two seconds later while retryCount is below 5, carrying config and the
     * incremented count into a fresh callback each time.
     */
    private static class SetAliasCallback extends Callback {
        final PushConfig config;
        final int retryCount;

        private static class RetryAliasOnEnd extends BackgroundTask {
            final SetAliasCallback outer;

            public RetryAliasOnEnd(SetAliasCallback outer) {
                this.outer = outer;
            }

            @Override
            public void work() {
                SetAliasCallback setAliasCallback = this.outer;
                PushManager.bindAliasWithRetry(setAliasCallback.config, setAliasCallback.retryCount + 1);
            }
        }

        private static class RetryAliasOnError extends BackgroundTask {
            final SetAliasCallback outer;

            public RetryAliasOnError(SetAliasCallback outer) {
                this.outer = outer;
            }

            @Override
            public void work() {
                SetAliasCallback setAliasCallback = this.outer;
                PushManager.bindAliasWithRetry(setAliasCallback.config, setAliasCallback.retryCount + 1);
            }
        }

        public SetAliasCallback(int retryCount, PushConfig config) {
            this.retryCount = retryCount;
            this.config = config;
        }

        @Override
        public Object onEnd(Object... objects) {
            Objects.toString(objects[0]);
            Object result = objects[0];
            // a non-zero result code means the alias was not set
            if ((result instanceof Integer) && ((Integer) result).intValue() != 0 && this.retryCount < 5) {
                AsyncRunner.postDelayed(new RetryAliasOnEnd(this), 2000);
            }
            return super.onEnd(objects);
        }

        @Override
        public Object onError(Object... objects) {
            Objects.toString(objects[0]);
            // Logs first, so every failed attempt is recorded even after retries run out.
            StatisticsBase.logEvent("PUSH_SET_ALIAS_ERROR", "push_from", "baidupush", "resultCode", "", "reason", objects[0] + "");
            if (this.retryCount < 5) {
                AsyncRunner.postDelayed(new RetryAliasOnError(this), 2000);
            }
            return super.onError(objects);
        }
    }

    public static void uploadPushToken(final String token) {
        if (!TextUtils.isEmpty(token)) {
            final long pushUmengRegisterTime = PreferenceUtils.getLong(PushPreferences.PUSH_UMENG_REGISTER_TIME);
            final long currentTime = DateUtils.currentTime();
            // Posts when the last successful bind was on another day or the token changed; for
            // example, the same token bound yesterday posts again, while the same token bound
            // today does nothing.
            if (!DateUtils.isSameDay(pushUmengRegisterTime, currentTime) || !token.equals(PreferenceUtils.getString(PushPreferences.PUSH_UMENG_REGISTERED_DEVICE_TOKEN))) {
                Net.post(appContext, UregisterUserTokenBind.Input.buildInput(token, 102L, userProvider.getGradeId()), new Net.SuccessListener<UregisterUserTokenBind>() {
                    @Override
                    public void onResponse(UregisterUserTokenBind response) {
                        // Time and token are saved only on success, so a failed upload is
                        // attempted again on the next call.
                        PreferenceUtils.setLong(PushPreferences.PUSH_UMENG_REGISTER_TIME, currentTime);
                        PreferenceUtils.setString(PushPreferences.PUSH_UMENG_REGISTERED_DEVICE_TOKEN, token);
                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        String errorNo;
                        String errorCode = "";
                        // A null error logs empty code and number strings.
                        if (error != null) {
                            errorCode = error.getErrorCode().getErrorInfo();
                            errorNo = error.getErrorCode().getErrorNo() + "";
                        } else {
                            errorNo = "";
                        }
                        StatisticsBase.logEvent(PushManager.tokenBindError, "errorCode", errorCode, "errorNo", errorNo);
                    }
                });
            }
        }
    }

    public static void startPush(final PushConfig config, final boolean isOpenLog) {
        // These statics must be set before the delayed task, since it and later callbacks read
        // them.
        appContext = config.getApplication().getApplicationContext();
        userProvider = config.getUserProvider();
        initCallback = config.getCallback();
        // The delay is config.getSdkId() milliseconds.
        AsyncRunner.postDelayed(new BackgroundTask() {
            @Override
            public void work() {
                // Huawei devices also initialise AGConnect before the policy and SDK init.
                if (RomUtils.isHuawei()) {
                    AGConnectInstance.initialize(PushManager.getAppContext());
                }
                TH.setAgreePolicy(PushManager.getAppContext(), true);
                PushManager.initPushSdk(PushManager.getAppContext(), config.getAppId(), config.getAppKey());
                if (isOpenLog) {
                    TH.setDebug(true);
                }
                PushManager.fetchPushUid(config, 0);
            }
        }, config.getSdkId());
    }

    public static void bindAlias(PushConfig config, int retryCount) {
        // The alias is the provider's app id and cuid joined by an underscore, so demo and c9 give
        // demo_c9; it reads the provider from config, not from the static field.
        TH.tinvoke(100019, "setAlias", new SetAliasCallback(retryCount, config), new Class[]{String.class}, config.userProvider.getAppId() + "_" + config.userProvider.getCuid());
    }
}
