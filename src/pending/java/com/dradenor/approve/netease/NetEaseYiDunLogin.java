/*
 * Wraps the QuickLogin SDK singleton to run a one-key phone login, bind and register flow, and
 * turns each SDK listener callback into a VerifyResult or JGOauthregisterStatus for the caller's
 * callback. Initialization configures timeout, pre-check URL and debug mode, stores the app id and
 * starts the SDK. A number prefetch then records its outcome in prefetchResult, which gates the
 * login request. Token requests join the SDK's token and access code as "token:accessCode" and
 * either return that string or pass it to NetworkHelper with the stored app id. Most paths also
 * report elapsed time and status through StatisticsBase and an IUBAService looked up on each
 * callback.
 */
package com.dradenor.approve.netease;

import android.content.Context;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.uba.api.IUBAService;
import com.baidu.sapi2.social.config.Sex;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.dradenor.approve.JGOauthregisterStatus;
import com.dradenor.approve.JiguangBindCallback;
import com.dradenor.approve.JiguangCallback;
import com.dradenor.approve.JiguangRequestCallback;
import com.dradenor.approve.NetworkHelper;
import com.dradenor.approve.OneKeyLoginFlowAdapter;
import com.dradenor.approve.VerifyResult;
import com.dradenor.router.ServiceFactory;

import app.net.config.AppContextHolder;

import logging.Logger2;

import org.json.JSONObject;

/**
 * Each SDK listener is an anonymous inner class that captures the caller's callback and a start
 * time, so results always arrive asynchronously through those callbacks rather than as return
 * values.
 */
public class NetEaseYiDunLogin extends OneKeyLoginFlowAdapter {
    /**
     * Operator codes produced by transformOperatorInt; an unmatched SDK code yields 0, which is
     * none of these three.
     */
    public static final int CMCC = 2;
    public static final int CTCC = 1;
    public static final int CUCC = 3;
    /**
     * Key shared by every recordBehavior call; the numeric slot passed alongside it distinguishes
     * timing from status values.
     */
    public static final String LOGIN_APM_LOG = "onekey_login_apm";
    public static final int RESULT_CODE_FAIL = -100;
    public static final int RESULT_CODE_SUCCESS = 100;
    public static final int SUCCESS_TOKEN_STATE = 1;
    public static final int TOKEN_CODE_SUCCESS = 100;
    private static final Logger2 mLog = Logger2.getLogger("NetEaseYiDunLogin");
    /**
     * Set only by initSDKManager and read when a token is handed to NetworkHelper, so it stays
     * null until init has run.
     */
    private String mAppId;
    /**
     * Pushed to the SDK on every init; setTimeOutForPreLogin both overwrites it and applies it
     * immediately.
     */
    private int mDefaultTimeOut = 4;
    /**
     * Applied to the SDK only inside initSDKManager, so setPreCheckUrl must be called before init
     * for the new URL to take effect.
     */
    private String mDefaultPreCheckUrl = "https://quickverify.example/v1/oneclick/preCheck";
    /**
     * Starts false and is overwritten by every prefetch, so a later failed prefetch blocks
     * loginAuth again even after an earlier success.
     */
    private boolean prefetchResult;

    /**
     * Requests a one-pass token and returns it to the callback without any server call; the
     * mobile-number callbacks of the listener are left empty because onePass reports through the
     * token callbacks.
     */
    @Override
    public void getJToken(final JiguangCallback callback) {
        // Captured before the SDK call so the reported duration covers the full asynchronous round
        // trip.
        final long currentTimeMillis = System.currentTimeMillis();
        QuickLogin.getInstance().onePass(new QuickLoginTokenListener() {
            @Override
            public void onGetMobileNumberSuccess(String token, String mobileNumber) {
            }

            @Override
            public boolean onExtendMsg(JSONObject jsonObject) {
                // Returns true for every extension message and ignores its content.
                return true;
            }

            @Override
            public void onGetMobileNumberError(String token, String errorMsg) {
            }

            @Override
            public void onGetTokenSuccess(String token, String accessCode) {
                long currentTimeMillis2 = System.currentTimeMillis();
                StatisticsBase.logEvent("GHI_005", "errorNum", "100");
                JiguangCallback resultCallback = callback;
                if (resultCallback != null) {
                    // Result code 0 carries the joined string, e.g. token "t1" and access code
                    // "a9" give "t1:a9".
                    resultCallback.loginResult(new VerifyResult(0, token + ":" + accessCode));
                }
                IUBAService service = ServiceFactory.getService(IUBAService.class);
                if (service != null) {
                    // Slot 4 gets elapsed milliseconds, e.g. start 1000 and callback at 1350 give
                    // "350"; slot 5 gets "1" for success.
                    service.recordBehavior(NetEaseYiDunLogin.LOGIN_APM_LOG, 4, String.valueOf(currentTimeMillis2 - currentTimeMillis));
                    service.recordBehavior(NetEaseYiDunLogin.LOGIN_APM_LOG, 5, String.valueOf(1));
                }
                NetEaseYiDunLogin.mLog.info("preGetToken:0");
            }

            @Override
            public void onGetTokenError(String token, int errorCode, String errorInfo) {
                long currentTimeMillis2 = System.currentTimeMillis();
                StatisticsBase.logEvent("GHI_006", "errorNum", errorCode + "");
                JiguangCallback resultCallback = callback;
                if (resultCallback != null) {
                    // The error result carries errorCode with the token string as its message.
                    resultCallback.loginResult(new VerifyResult(errorCode, token));
                }
                IUBAService service = ServiceFactory.getService(IUBAService.class);
                if (service != null) {
                    service.recordBehavior(NetEaseYiDunLogin.LOGIN_APM_LOG, 4, String.valueOf(currentTimeMillis2 - currentTimeMillis));
                    // Slot 5 holds the SDK error code here instead of the success marker "1".
                    service.recordBehavior(NetEaseYiDunLogin.LOGIN_APM_LOG, 5, String.valueOf(errorCode));
                }
                NetEaseYiDunLogin.mLog.info("preGetToken:" + errorCode + ":" + token);
            }
        });
    }

    /**
     * Configures and initializes the SDK, then reports success to requestCallback.
     */
    @Override
    public void initSDKManager(Context context, String appId, JiguangRequestCallback requestCallback) {
        // SDK debug mode follows the app's debug flag on every init, overriding any earlier
        // setDebug call.
        setDebug(AppContextHolder.isDebug());
        QuickLogin.getInstance().setPrefetchNumberTotalTimeout(this.mDefaultTimeOut);
        QuickLogin.getInstance().setPreCheckUrl(this.mDefaultPreCheckUrl);
        this.mAppId = appId;
        String[] params = new String[2];
        params[0] = "initTime";
        // Only the init call itself is timed; the configuration calls above are excluded.
        long currentTimeMillis = System.currentTimeMillis();
        QuickLogin.getInstance().init(context, appId);
        params[1] = String.valueOf(System.currentTimeMillis() - currentTimeMillis);
        // Event parameters are the pair ["initTime", milliseconds], e.g. an init taking 42 ms logs
        // ["initTime", "42"].
        StatisticsBase.logEvent("GHI_001", params);
        if (requestCallback != null) {
            // Reports code 0 with an empty message once init returns, regardless of what init did
            // internally.
            requestCallback.onResult(0, "");
        }
    }

    /**
     * Prefetches the phone number, records whether it worked in prefetchResult, and reports the
     * number and operator to the callback.
     */
    @Override
    public void preGetPhoneInfo(final Context context, final JiguangCallback callback) {
        final long currentTimeMillis = System.currentTimeMillis();
        // A prefetch reports only through the mobile-number callbacks, so the token callbacks stay
        // empty.
        QuickLogin.getInstance().prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetTokenSuccess(String token, String accessCode) {
            }

            @Override
            public boolean onExtendMsg(JSONObject jsonObject) {
                return true;
            }

            @Override
            public void onGetTokenError(String token, int errorCode, String errorInfo) {
            }

            @Override
            public void onGetMobileNumberSuccess(String token, String mobileNumber) {
                String[] params = new String[2];
                params[0] = "initTime";
                long currentTimeMillis2 = System.currentTimeMillis();
                // Marks the prefetch as successful so a following loginAuth will proceed.
                NetEaseYiDunLogin.this.prefetchResult = true;
                StatisticsBase.logEvent("GHI_003", "errorNum", "100");
                // Duration is measured from the request start; the event reuses the "initTime"
                // label for this prefetch time.
                params[1] = String.valueOf(currentTimeMillis2 - currentTimeMillis);
                StatisticsBase.logEvent("GHI_004", params);
                IUBAService service = ServiceFactory.getService(IUBAService.class);
                if (service != null) {
                    // Prefetch uses slots 2 and 3 for time and status, separate from the 4 and 5
                    // used by token requests.
                    service.recordBehavior(NetEaseYiDunLogin.LOGIN_APM_LOG, 2, String.valueOf(currentTimeMillis2 - currentTimeMillis));
                    service.recordBehavior(NetEaseYiDunLogin.LOGIN_APM_LOG, 3, String.valueOf(1));
                }
                // The network operator code is remapped, e.g. an SDK value of 3 becomes 2 (CMCC).
                int operatorType = NetEaseYiDunLogin.this.transformOperatorInt(QuickLogin.getInstance().checkNetWork(context));
                JiguangCallback resultCallback = callback;
                if (resultCallback != null) {
                    // Success carries code 0, an empty token, the prefetched number and the mapped
                    // operator.
                    resultCallback.loginResult(new VerifyResult(0, "", mobileNumber, operatorType));
                }
                NetEaseYiDunLogin.mLog.info("preGetPhone:0:" + mobileNumber);
            }

            @Override
            public void onGetMobileNumberError(String token, String errorMsg) {
                // Clears the flag so loginAuth skips the token request until a later prefetch
                // succeeds.
                NetEaseYiDunLogin.this.prefetchResult = false;
                String[] params = new String[2];
                params[0] = "initTime";
                long currentTimeMillis2 = System.currentTimeMillis();
                StatisticsBase.logEvent("GHI_002", "errorNum", "-100", "errorMsg:", errorMsg);
                params[1] = String.valueOf(currentTimeMillis2 - currentTimeMillis);
                StatisticsBase.logEvent("GHI_004", params);
                IUBAService service = ServiceFactory.getService(IUBAService.class);
                if (service != null) {
                    service.recordBehavior(NetEaseYiDunLogin.LOGIN_APM_LOG, 2, String.valueOf(currentTimeMillis2 - currentTimeMillis));
                    // Failure is reported as -100 in slot 3 because the SDK gives no numeric code
                    // for this callback.
                    service.recordBehavior(NetEaseYiDunLogin.LOGIN_APM_LOG, 3, String.valueOf(-100));
                }
                // On this path the operator comes from getOperatorType rather than the
                // transformOperatorInt mapping used on success.
                int operatorType = QuickLogin.getInstance().getOperatorType(context);
                JiguangCallback resultCallback = callback;
                if (resultCallback != null) {
                    resultCallback.loginResult(new VerifyResult(-100, "", "", operatorType));
                }
                NetEaseYiDunLogin.mLog.info("preGetPhone:-100:" + errorMsg);
            }
        });
    }

    /**
     * Requests a one-pass token after a successful prefetch and forwards it, with operator, app id
     * and origin tag, to NetworkHelper.tokenLogin.
     */
    @Override
    public void loginAuth(final Context context, final JiguangCallback callback, final String from) {
        final long currentTimeMillis = System.currentTimeMillis();
        // Only attempts the one-pass login after a successful number prefetch
        if (this.prefetchResult) {
            QuickLogin.getInstance().onePass(new QuickLoginTokenListener() {
                @Override
                public void onGetMobileNumberSuccess(String token, String mobileNumber) {
                }

                @Override
                public boolean onExtendMsg(JSONObject jsonObject) {
                    return true;
                }

                @Override
                public void onGetMobileNumberError(String token, String errorMsg) {
                }

                @Override
                public void onGetTokenSuccess(String token, String accessCode) {
                    long currentTimeMillis2 = System.currentTimeMillis();
                    StatisticsBase.logEvent("GHI_005", "errorNum", "100");
                    // On success the callback is handed to tokenLogin, so the final login result
                    // comes from that network call, not from this listener.
                    NetworkHelper.tokenLogin(context, token + ":" + accessCode, QuickLogin.getInstance().getOperatorType(context) + "", NetEaseYiDunLogin.this.mAppId, callback, from);
                    IUBAService service = ServiceFactory.getService(IUBAService.class);
                    if (service != null) {
                        service.recordBehavior(NetEaseYiDunLogin.LOGIN_APM_LOG, 4, String.valueOf(currentTimeMillis2 - currentTimeMillis));
                        service.recordBehavior(NetEaseYiDunLogin.LOGIN_APM_LOG, 5, String.valueOf(1));
                    }
                    NetEaseYiDunLogin.mLog.info("loginAuth:0");
                }

                @Override
                public void onGetTokenError(String token, int errorCode, String errorInfo) {
                    long currentTimeMillis2 = System.currentTimeMillis();
                    StatisticsBase.logEvent("GHI_006", "errorNum", errorCode + "");
                    JiguangCallback resultCallback = callback;
                    if (resultCallback != null) {
                        // Unlike getJToken, the error result carries the SDK's errorInfo text as
                        // its message.
                        resultCallback.loginResult(new VerifyResult(errorCode, errorInfo));
                    }
                    IUBAService service = ServiceFactory.getService(IUBAService.class);
                    if (service != null) {
                        service.recordBehavior(NetEaseYiDunLogin.LOGIN_APM_LOG, 4, String.valueOf(currentTimeMillis2 - currentTimeMillis));
                        service.recordBehavior(NetEaseYiDunLogin.LOGIN_APM_LOG, 5, String.valueOf(errorCode));
                    }
                    NetEaseYiDunLogin.mLog.info("loginAuth:" + errorCode + ":" + errorInfo);
                }
            });
        }
    }

    /**
     * Same reporting as getJToken but fetches the token through getToken instead of onePass.
     */
    @Override
    public void preGetToken(final JiguangCallback callback) {
        final long currentTimeMillis = System.currentTimeMillis();
        // The listener mirrors getJToken: code 0 with "token:accessCode" on success, errorCode
        // with the token on failure.
        QuickLogin.getInstance().getToken(new QuickLoginTokenListener() {
            @Override
            public void onGetMobileNumberSuccess(String token, String mobileNumber) {
            }

            @Override
            public boolean onExtendMsg(JSONObject jsonObject) {
                return true;
            }

            @Override
            public void onGetMobileNumberError(String token, String errorMsg) {
            }

            @Override
            public void onGetTokenSuccess(String token, String accessCode) {
                long currentTimeMillis2 = System.currentTimeMillis();
                StatisticsBase.logEvent("GHI_005", "errorNum", "100");
                JiguangCallback resultCallback = callback;
                if (resultCallback != null) {
                    resultCallback.loginResult(new VerifyResult(0, token + ":" + accessCode));
                }
                IUBAService service = ServiceFactory.getService(IUBAService.class);
                if (service != null) {
                    service.recordBehavior(NetEaseYiDunLogin.LOGIN_APM_LOG, 4, String.valueOf(currentTimeMillis2 - currentTimeMillis));
                    service.recordBehavior(NetEaseYiDunLogin.LOGIN_APM_LOG, 5, String.valueOf(1));
                }
                NetEaseYiDunLogin.mLog.info("preGetToken:0");
            }

            @Override
            public void onGetTokenError(String token, int errorCode, String errorInfo) {
                long currentTimeMillis2 = System.currentTimeMillis();
                StatisticsBase.logEvent("GHI_006", "errorNum", errorCode + "");
                JiguangCallback resultCallback = callback;
                if (resultCallback != null) {
                    resultCallback.loginResult(new VerifyResult(errorCode, token));
                }
                IUBAService service = ServiceFactory.getService(IUBAService.class);
                if (service != null) {
                    service.recordBehavior(NetEaseYiDunLogin.LOGIN_APM_LOG, 4, String.valueOf(currentTimeMillis2 - currentTimeMillis));
                    service.recordBehavior(NetEaseYiDunLogin.LOGIN_APM_LOG, 5, String.valueOf(errorCode));
                }
                NetEaseYiDunLogin.mLog.info("preGetToken:" + errorCode + ":" + token);
            }
        });
    }

    /**
     * Takes effect right away in the SDK and is kept for later inits, which would otherwise
     * reapply the previous value.
     */
    @Override
    public void setTimeOutForPreLogin(int timeOut) {
        this.mDefaultTimeOut = timeOut;
        QuickLogin.getInstance().setPrefetchNumberTotalTimeout(timeOut);
    }

    @Override
    public void clearGetPhoneInfoCache(Context context) {
        // Delegates straight to the SDK's clearScripCache for this context.
        QuickLogin.getInstance().clearScripCache(context);
    }

    @Override
    public void setDebug(boolean debug) {
        QuickLogin.getInstance().setDebugMode(debug);
    }

    /**
     * Only stores the URL; see mDefaultPreCheckUrl for when it reaches the SDK.
     */
    @Override
    public void setPreCheckUrl(String preCheckUrl) {
        this.mDefaultPreCheckUrl = preCheckUrl;
    }

    /**
     * Obtains a one-pass token and uses it to bind the phone through NetworkHelper; no timing or
     * statistics are recorded here.
     */
    @Override
    public void userBindOneKeyPhone(final Context context, final JiguangBindCallback bindCallback) {
        QuickLogin.getInstance().onePass(new QuickLoginTokenListener() {
            @Override
            public void onGetMobileNumberSuccess(String token, String mobileNumber) {
            }

            @Override
            public boolean onExtendMsg(JSONObject jsonObject) {
                return true;
            }

            @Override
            public void onGetMobileNumberError(String token, String errorMsg) {
            }

            @Override
            public void onGetTokenError(String token, int errorCode, String errorInfo) {
                JiguangBindCallback resultCallback = bindCallback;
                if (resultCallback != null) {
                    // Failure is reported with success false plus the SDK's code and text;
                    // bindCallback is not called when it is null.
                    JGOauthregisterStatus status = new JGOauthregisterStatus();
                    status.success = false;
                    status.errorCode = errorCode;
                    status.errorInfo = errorInfo;
                    resultCallback.bindResult(status);
                }
            }

            @Override
            public void onGetTokenSuccess(String token, String accessCode) {
                // On success bindCallback is passed on, so the bind outcome is delivered by
                // NetworkHelper.userBindPhone.
                NetworkHelper.userBindPhone(context, token + ":" + accessCode, NetEaseYiDunLogin.this.mAppId, bindCallback);
            }
        });
    }

    /**
     * Returns the SDK's raw operator code; getOperatorType returns the mapped value instead.
     */
    @Override
    public int checkNetWork(Context context) {
        return QuickLogin.getInstance().checkNetWork(context);
    }

    /**
     * Obtains a one-pass token and registers a third-party account with it, passing openid,
     * avatar, uname and sex through to NetworkHelper.
     */
    @Override
    public void thirdAccountRegister(final Context context, final String openid, final String avatar, final String uname, final Sex sex, final JiguangBindCallback bindCallback) {
        QuickLogin.getInstance().onePass(new QuickLoginTokenListener() {
            @Override
            public void onGetMobileNumberSuccess(String token, String mobileNumber) {
            }

            @Override
            public boolean onExtendMsg(JSONObject jsonObject) {
                return true;
            }

            @Override
            public void onGetMobileNumberError(String token, String errorMsg) {
            }

            @Override
            public void onGetTokenSuccess(String token, String accessCode) {
                // The registration outcome reaches bindCallback through NetworkHelper, not through
                // this listener.
                NetworkHelper.thirdAccountRegister(context, openid, token + ":" + accessCode, NetEaseYiDunLogin.this.mAppId, avatar, uname, sex, bindCallback);
                // Logs 100 as soon as the token is handed off, before the registration request has
                // finished.
                NetEaseYiDunLogin.mLog.info("thirdAccountRegister:100");
            }

            @Override
            public void onGetTokenError(String token, int errorCode, String errorInfo) {
                JiguangBindCallback resultCallback = bindCallback;
                if (resultCallback != null) {
                    JGOauthregisterStatus status = new JGOauthregisterStatus();
                    status.success = false;
                    status.errorCode = errorCode;
                    status.errorInfo = errorInfo;
                    // Same failure status shape as userBindOneKeyPhone, with the token also
                    // written to the log line.
                    resultCallback.bindResult(status);
                }
                NetEaseYiDunLogin.mLog.info("thirdAccountRegister:" + errorCode + ":" + token + ":" + errorInfo);
            }
        });
    }

    // Maps the SDK's network operator code (1, 2, 3) to the CTCC/CMCC/CUCC constants
    private int transformOperatorInt(int operator) {
        // SDK code 2 becomes CTCC (1).
        if (2 == operator) {
            return 1;
        }
        // SDK code 3 becomes CMCC (2).
        if (3 == operator) {
            return 2;
        }
        // SDK code 1 becomes CUCC (3); any other code, e.g. 0 or 4, yields 0.
        return 1 == operator ? 3 : 0;
    }

    /**
     * Combines checkNetWork with the mapping, e.g. an SDK value of 1 returns 3.
     */
    @Override
    public int getOperatorType(Context context) {
        return transformOperatorInt(QuickLogin.getInstance().checkNetWork(context));
    }
}
