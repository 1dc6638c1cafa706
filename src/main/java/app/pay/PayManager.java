/*
 * Routes a payment request by payType to a start method of the app.pay2.PayManager singleton and
 * relays the outcome to one caller-supplied PayResultCallback. startPayInternal stores the
 * callback and payType, raises PayCommon's debug flag, and passes the activity, the shared handler
 * and the PaySource built from paySource. Outcomes arrive through onPayStatus, which this object
 * receives as the registered listener, or through the handle* methods, which take activity results
 * or response objects, lower the debug flag and forward to app.pay2. Because onPayStatus calls
 * reset afterwards, each stored callback gets at most one result.
 */
package app.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.baidu.homework.common.utils.ImageUrlUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

import java.lang.ref.WeakReference;

import app.net.config.AppContextHolder;
import app.pay2.PayCallbackHandler;
import app.pay2.PayResult;
import app.pay2.PayStatusListener;
import app.pay2.PaySource;
import app.paycallback.PayResultCallback;
import app.payutil.AppLog;
import app.payutil.EventTracker;
import dialog.DialogHelper;

/**
 *     同一个页面在上一个支付回调完成之前之前快速的点击支付会发生该类获取到的支付回调覆盖正在支付的回调的程况
 */

public class PayManager implements PayStatusListener {

    /**
     * Set by startPayInternal and cleared by reset after each result.
     */
    public PayResultCallback payResultCallback;

    /**
     * Created once per PayManager with a weak reference back to it, and passed to every app.pay2
     * start call.
     */
    public Handler handler      = new PayCallbackHandler(new WeakReference<>(this));
    /**
     * -1 means no payment is pending; handleAliResult and handleWeixinSignResult act only when it
     * holds 1223 or 1121 respectively.
     */
    public int currentPayType = -1;

    public static class PayManagerHolder {
        /**
         * Built on first access to PayManagerHolder, so the constructor's listener registration
         * runs then.
         */
        public static PayManager INSTANCE = new PayManager();
    }

    public PayManager() {
        //该层支付结果返回后会在这里收到callback,下次会在onPayStatus方法中回调
        app.pay2.PayManager.getInstance().setListener(this);
    }

    public static PayManager getInstance() {
        return PayManagerHolder.INSTANCE;
    }

    /**
     * 收到支付结果回调
     * @param status 结果码
     */
    @Override
    public void onPayStatus(PayResult payState, int status) {
        // The callback gets the result's position first and the status second; on the local
        // failure paths the status is the payType or a fixed code (15, 3 or 2).
        if (payResultCallback != null) {
            AppLog.log("支付结果 result [ " + payState.getText() + " ]  status [ " + payState.getPos() + " ]");
            payResultCallback.onPayResult(payState.getPos(), status, payState.getText());
        } else {
            //payResultCallback ==null  一定要注意 不用崩溃
            AppLog.log("支付结果 result [ " + payState.getText() + " ]  status [ " + payState.getPos() + " ] ,but payResultCallback is null");
        }
        // Runs whether or not a callback was set, so any later result for the same payment finds
        // no callback and is only logged.
        reset();
    }

    /**
     * Only logs, plus a toast in debug builds; it does not abort, so startPayInternal still calls
     * the start method for a channel whose flag is off.
     */
    public final void checkPaySupport(boolean supported,String text) {
        if (!supported) {
            AppLog.log("当前不支持" + text);
            if (AppContextHolder.isDebug()) {
                DialogHelper.showToast("当前不支持" + text);
            }
        }
    }

    public int getCurrentPayType() {
        return currentPayType;
    }

    public void handleAliResult(int requestCode) {
        // Gated on the stored payType rather than requestCode; once reset has run this does
        // nothing.
        if (currentPayType == 1223) {
            AppLog.log("开始处理支付宝签约结果...");
            PayCommon.setDebugMode(false);//当前调用完成端外结束 重置debug=false
            app.pay2.PayManager.getInstance().handleAlipaySignResult();
        }
    }

    public void handleJdResult(int requestCode, Intent data) {
        // Other request codes are ignored here, so onActivityResult can still offer the same call
        // to handleAliResult.
        if (requestCode == 1024) {
            AppLog.log("开始处理京东支付结果...");
            PayCommon.setDebugMode(false);//当前调用完成端外结束 重置debug=false
            // A missing Intent is reported as PAY_FAIL with status 15, which also clears the
            // callback and payType.
            if (data == null) {
                onPayStatus(PayResult.PAY_FAIL, 15);
                AppLog.log("接收到京东支付结果为空, 抛出失败");
                return;
            }
            String result = data.getStringExtra("jdpay_Result");
            // An empty result is reported as a failure, which also resets the stored callback.
            if (!TextUtils.isEmpty(result)) {
                app.pay2.PayManager.getInstance().handleJdPayResult(result);
            } else {
                AppLog.log("接收到京东支付结果, jdpay_Result为空...");
                onPayStatus(PayResult.PAY_FAIL, 15);
            }
        }
    }

    public void handleQqResult(@NonNull BaseResponse baseResp) {
        PayCommon.setDebugMode(false);//当前调用完成端外结束 重置debug=false
        // The debug flag is lowered before this check, so it is reset even for a null response,
        // which reports PAY_FAIL with status 3.
        if (baseResp == null) {
            onPayStatus(PayResult.PAY_FAIL, 3);
            AppLog.log("接收到qq支付结果为空, 抛出失败");
            return;
        }
        AppLog.log("开始处理qq支付结果...");
        app.pay2.PayManager.getInstance().handleQqPayResult(baseResp);
    }

    public void handleWeixinResult(@NonNull BaseResp baseResp) {
        PayCommon.setDebugMode(false);//当前调用完成端外结束 重置debug=false
        if (baseResp == null) {
            onPayStatus(PayResult.PAY_FAIL, 2);
            AppLog.log("接收到微信支付结果为空, 抛出失败");
            return;
        }
        AppLog.log("开始处理微信支付结果...");
        app.pay2.PayManager.getInstance().handleWxPayResult(baseResp);
    }

    public void handleWeixinSignResult() {
        // Runs only while payType 1121 is stored, so it is a no-op after reset.
        if (currentPayType == 1121) {
            PayCommon.setDebugMode(false);//当前调用完成端外结束 重置debug=false
            AppLog.log("开始处理微信支付结果...");
            app.pay2.PayManager.getInstance().handleWxSignResult();
        }
    }

    /**
     * 处理 onActivityResult 返回的京东支付和支付宝签约结果
     */
    public void onActivityResult(int requestCode, Intent data) {
        AppLog.log("支付结果 resultCode [ " + requestCode + " ] data [ " + data + " ]");
        // Both handlers see every call and each filters on its own condition: requestCode 1024 or
        // stored payType 1223.
        handleJdResult(requestCode, data);
        handleAliResult(requestCode);
    }

    public final void reset() {
        this.payResultCallback = null;
        currentPayType = -1;
    }

    public void setPayResultCallback(PayResultCallback payResultCallback) {
        // A null argument is ignored, so any previously stored callback stays in place.
        if (payResultCallback != null) {
            this.payResultCallback = payResultCallback;
        }
    }

    public void startPay(@NonNull Activity activity, @NonNull String payInfo, int payType, int paySource, @NonNull PayResultCallback payState ) {
        // Always starts in non-sign mode; isSign is used only by startJdPay and startAlipaySign.
        startPayInternal(activity, payInfo, payType, paySource, payState,false);
    }

    public void startPayInternal(@NonNull Activity activity, @NonNull String payInfo, int payType, int paySource, @NonNull PayResultCallback payState, boolean isSign) {

        // Without PayCommon.init the request is dropped: no callback is stored and none is
        // invoked.
        if (!PayCommon.isInitialized()) {
            AppLog.log("before startPay please init sdk use : ## PayCommon.init ##");
            return;
        }
        if (PayCommon.isTestModeEnabled()) {
            AppLog.log("支付sdk开启调试模式：支付信息会被打印，请确认是否是正式包！！！");
        }
        AppLog.debug("startPay params payInfo [ " + payInfo + " ] payState [ " + payState + " ] paySource [ " + paySource + " ] payChannel [ " + payType + " ] ");

        // Checked before the callback is stored, so bad arguments only show a toast and the
        // caller's callback is never called.
        if (activity == null || ImageUrlUtil.isEmpty(payInfo)) {
            DialogHelper.showToast("支付失败");
            AppLog.log("参数错误，结束支付");
            return;
        }

        EventTracker.track(payInfo);

        // Stays raised for channels that leave the app until a handle* method runs; the default
        // case and the catch block lower it at once.
        PayCommon.setDebugMode(true);

        PaySource source = PaySource.getPaySource(paySource);
        // Stored before the switch so a failure in the default case or the catch block still
        // reaches this callback through onPayStatus.
        setPayResultCallback(payState);
        this.currentPayType = payType;

        try {
            switch (payType) {
                case 1:
                    AppLog.log("开始支付宝支付...");
                    checkPaySupport(PayConfig.getInstance().isAliSupported(),"支付宝支付");
                    app.pay2.PayManager.getInstance().startAlipayPay(activity, handler, payInfo, source);
                    break;
                case 15:
                    AppLog.log("开始京东支付...");
                    checkPaySupport(PayConfig.getInstance().isJdSupported(),"京东支付");
                    app.pay2.PayManager.getInstance().startJdPay(activity, handler, payInfo, source, isSign);
                    break;
                case 3:
                    AppLog.log("开始QQ钱包支付...");
                    checkPaySupport(PayConfig.getInstance().isQqSupported(),"qq支付");
                    app.pay2.PayManager.getInstance().startQqPay(activity, handler, payInfo, source);
                    break;
                case 2:
                    AppLog.log("开始微信支付...");
                    checkPaySupport(PayConfig.getInstance().isWeixinSupported(),"微信支付");
                    app.pay2.PayManager.getInstance().startWxPay(activity, handler, payInfo, source);
                    break;
                case 1223:
                    AppLog.log("开始支付宝签约...");
                    checkPaySupport(PayConfig.getInstance().isAliSupported(),"支付宝签约");
                    app.pay2.PayManager.getInstance().startAlipaySign(activity, handler, payInfo, source, isSign);
                    break;
                case 1121:
                    AppLog.log("开始微信签约...");
                    app.pay2.PayManager.getInstance().startWxSign(activity, handler, payInfo, source);
                    break;
                default:
                    AppLog.log("不支持的支付类型...");
                    PayCommon.setDebugMode(false);
                    // The payType itself is reported as the status, e.g. payType 7 gives
                    // onPayStatus(PAY_NOT_SUPPORT_PAT, 7), which then resets.
                    onPayStatus(PayResult.PAY_NOT_SUPPORT_PAT, payType);//当前调用完成端外结束 重置debug=false
                    break;
            }
        } catch (Throwable e) {
            // Any Throwable from a start call, Errors included, becomes PAY_FAIL with payType as
            // status plus a toast, and the stored state is reset.
            PayCommon.setDebugMode(false);//当前调用完成端外结束 重置debug=false
            AppLog.log("支付失败 e [ " + Log.getStackTraceString(e) + " ]");
            onPayStatus(PayResult.PAY_FAIL, payType);
            DialogHelper.showToast("支付失败");
        }
    }

}
