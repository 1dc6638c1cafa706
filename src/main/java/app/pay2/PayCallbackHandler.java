/*
 * Turns payment SDK results posted as Messages into a PayResult and delivers it to a
 * PayStatusListener. handleMessage picks the listener and maps msg.arg1 to a PaySource. It then
 * dispatches on msg.what to one parse or sign method, records tracking events for the outcome, and
 * calls onPayStatus. Each parse method reads msg.obj as the type its SDK posts, starts from a
 * default result, and reports unrecognised failures through EventTracker before returning. The
 * listener is held weakly unless callback is set, so messages that arrive after the listener is
 * collected are dropped.
 */
package app.pay2;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import alipay.AlipayResult;
import logging.Logger2;
import app.payutil.AppLog;
import app.payutil.EventTracker;

/**
 * 支付结果回调处理
 *
 */
public class PayCallbackHandler extends Handler {
    /**
     * Optional strong listener, unset by the constructor; when null, each delivery goes to the
     * current referent of activityRef.
     */
    public PayStatusListener callback;
    /**
     * Held weakly so a pending message does not keep the listener (for example an Activity) alive;
     * its referent may be cleared before handleMessage runs.
     */
    public WeakReference<PayStatusListener> activityRef;
    /**
     * Tagged with the class name; only the Alipay 8000 branch writes to it, and all other logging
     * goes through AppLog.
     */
    public Logger2 log = Logger2.create("acme_pay " + PayCallbackHandler.class.getSimpleName());

    /**
     * Fails fast: construction throws if the weak reference is already empty, so the handler
     * starts with a live listener, though that listener may be cleared later.
     */
    public PayCallbackHandler(WeakReference<PayStatusListener> activityRef) {
        this.activityRef = activityRef;
        if (activityRef.get() == null) {
            AppLog.logInfo("Activity弱引用不存在");
            throw new RuntimeException("Activity弱引用不存在");
        }
    }

    /**
     * A signing callback carries no result to inspect: msg is ignored and the outcome is always
     * PAY_SUCCESS.
     */
    public final PayResult onAlipaySignResult(Message msg, PaySource paySource) {
        PayResult result = PayResult.PAY_SUCCESS;
        AppLog.logDebug("支付宝签约结果 ");
        return result;
    }

    /**
     * msg.obj must be a JSON string with a payStatus field. Only the three known statuses change
     * the result; any other status is reported as error type 15 with code -6004. Unparsable JSON
     * or a missing field leaves PAY_FAIL with only a log line.
     */
    public final PayResult parseJdResult(Message msg, PaySource paySource) {
        PayResult result = PayResult.PAY_FAIL;
        String info = (String) msg.obj;
        AppLog.logDebug("京东支付结果 [ result： " + info + " ] ");
        try {
            JSONObject jsonObject = new JSONObject(info);
            String code = jsonObject.getString("payStatus");
            if ("JDP_PAY_SUCCESS".equals(code)) {
                result = PayResult.PAY_SUCCESS;
            } else if ("JDP_PAY_CANCEL".equals(code)) {
                result = PayResult.PAY_CANCEL;
            } else if ("JDP_PAY_NOTHING".equals(code)) {
                result = PayResult.PAY_JD_NOTHING;
            } else {
                EventTracker.onEvent("AT_PAY_OTHER_ERROR", "source", paySource.getText(), "detail", "京东:" + "错误内容:" + info);
                EventTracker.reportPayError(15, paySource.getText(), -6004, info);
            }
        } catch (JSONException e) {
            AppLog.logInfo("京东支付结果异常 e [ " + Log.getStackTraceString(e) + " ] ");
        }
        return result;
    }

    /**
     * Only a PayResponse is examined; any other BaseResponse returns PAY_FAIL without an error
     * report.
     */
    public final PayResult parseQqResult(Message msg, PaySource paySource) {
        PayResult result = PayResult.PAY_FAIL;
        BaseResponse baseResp = (BaseResponse) msg.obj;
        AppLog.logDebug("QQ钱包支付结果 [ retCode：" + baseResp.retCode + " , retMsg: " + baseResp.retMsg + " ] ");
        if (baseResp instanceof PayResponse) {
            PayResponse payResp = (PayResponse) baseResp;
            if (payResp.isSuccess()) {
                // A successful response paid through WeChat is not counted as success here and
                // stays PAY_FAIL, with no error report.
                if (!payResp.isPayByWeChat()) {
                    result = PayResult.PAY_SUCCESS;
                    AppLog.logInfo("qq支付成功");
                }
            } else {
                // Cancel is recognised by retCode -1 or by the cancel phrase in retMsg, so any
                // code carrying that message still counts as cancel.
                if (baseResp.retCode == -1 || baseResp.retMsg.contains("用户主动放弃支付")) {
                    result = PayResult.PAY_CANCEL;
                    AppLog.logInfo("qq支付取消");
                } else {
                    AppLog.logInfo("qq支付失败");
                    EventTracker.onEvent("AT_PAY_OTHER_ERROR", "source", paySource.getText(), "detail", "QQ钱包:" + "错误码=" + baseResp.retCode + ",错误内容:" + baseResp.retMsg);
                    EventTracker.reportPayError(3, paySource.getText(), baseResp.retCode, baseResp.retMsg);
                }
            }
        }
        return result;
    }

    public final PayResult onWechatSignResult(Message msg, PaySource paySource) {
        PayResult result = PayResult.PAY_SUCCESS;
        AppLog.logDebug("微信签约结果 ");
        return result;
    }

    /**
     * msg.obj must be a WeChat BaseResp. Only ERR_COMM is reported as an error; any error code
     * other than the three handled falls to default and returns PAY_FAIL silently.
     */
    public final PayResult parseWechatResult(Message msg, PaySource paySource) {
        PayResult result = PayResult.PAY_FAIL;
        BaseResp baseResp = (BaseResp) msg.obj;
        AppLog.logDebug("微信支付结果 [ errCode: " + baseResp.errCode + ",str: " + baseResp.errStr + " ] ");
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = PayResult.PAY_SUCCESS;
                AppLog.logInfo("微信支付成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = PayResult.PAY_CANCEL;
                AppLog.logInfo("微信支付取消");
                break;
            case BaseResp.ErrCode.ERR_COMM:
                AppLog.logInfo("微信支付错误");
                EventTracker.onEvent("AT_PAY_OTHER_ERROR", "source", paySource.getText(), "detail", "微信:" + "错误内容:" + baseResp.errStr);
                EventTracker.reportPayError(2, paySource.getText(), baseResp.errCode, baseResp.errStr + "," + baseResp.openId + "," + baseResp.transaction);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * The outcome is decided by the resultStatus string: 9000 and 8000 (still confirming) both
     * count as success, 6001 as cancel, 6002 as network failure, and anything else as failure.
     */
    public final PayResult parseAlipayResult(Message msg, PaySource paySource) {
        PayResult result = PayResult.PAY_SUCCESS;
        AlipayResult alipayResult = new AlipayResult((String) msg.obj);
        String resultStatus = alipayResult.getResultStatus();
        AppLog.logDebug("支付宝支付结果  [ result: " + resultStatus + ", str:" + alipayResult.toString() + " ] ");
        if (TextUtils.equals(resultStatus, "9000")) {
            result = PayResult.PAY_SUCCESS;
            AppLog.logInfo("支付宝支付成功");
        }
//         判断resultStatus 为非“9000”则代表可能支付失败
//         “8000”代表支付结果还在等待确认（小概率状态）
        else if (TextUtils.equals(resultStatus, "8000")) {
            log.debug("支付宝支付8000，小概率事件");
            AppLog.logInfo("支付宝支付结果确认中");
            result = PayResult.PAY_SUCCESS;
        } else if (TextUtils.equals(resultStatus, "6001")) {
            result = PayResult.PAY_CANCEL;
            AppLog.logInfo("支付宝支付取消");
        } else if (TextUtils.equals(resultStatus, "6002")) {
            AppLog.logInfo("支付宝支付网络出错");
            EventTracker.onEvent("AT_PAY_OTHER_ERROR", "source", paySource.getText(), "detail", "支付宝网络连接出错");
            result = PayResult.PAY_FAIL_NET;
            // parseInt cannot fail here because the status is exactly "6002"; the catch only
            // guards reportPayError.
            try {
                EventTracker.reportPayError(1, paySource.getText(), Integer.parseInt(resultStatus), "支付宝网络连接出错");
            } catch (Exception e) {
                AppLog.logException(e);
            }
        } else {
            // 其他值判断为支付失败
            result = PayResult.PAY_FAIL;
            AppLog.logInfo("支付宝支付失败");
            EventTracker.onEvent("AT_PAY_OTHER_ERROR", "source", paySource.getText(), "detail", "支付宝:" + "错误内容:" + alipayResult.toString());
            // A null or non-numeric resultStatus makes parseInt throw, which skips both the report
            // and the 4000 check below; the exception is logged and the result stays PAY_FAIL.
            try {
                EventTracker.reportPayError(1, paySource.getText(), Integer.parseInt(resultStatus), alipayResult.toString());
                // 4000 时检查返回码 40006（应用被处罚）
                if (TextUtils.equals(resultStatus, "4000")) {
                    // For 4000, the code inside alipay_trade_app_pay_response is checked. A
                    // response object with code 40006 and sub_code "abc" gives PAY_ZFB_PUNISHED
                    // with text "abc". A missing code defaults to -1 and keeps PAY_FAIL.
                    String resultData = alipayResult.getResult();
                    if (!TextUtils.isEmpty(resultData)) {
                        JSONObject jsonObject = new JSONObject(resultData);
                        JSONObject jsonObject_response = jsonObject
                                .optJSONObject("alipay_trade_app_pay_response");
                        if (jsonObject_response != null) {
                            int code = jsonObject_response.optInt("code", -1);
                            if (code == 40006) {
                                result = PayResult.PAY_ZFB_PUNISHED;
                                String sub_msg = jsonObject_response
                                        .optString("sub_code", "");
                                // This replaces the text on the PAY_ZFB_PUNISHED constant itself,
                                // so the value persists until the next such response overwrites
                                // it.
                                result.setText(sub_msg);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
        return result;
    }

    @Override
    public void handleMessage(Message msg) {

        // callback is public and may be assigned after construction; otherwise the weak reference
        // is used. A null listener drops the message without tracking.
        PayStatusListener listener = callback != null ? callback : activityRef.get();
        if (listener == null) {
            AppLog.logInfo("payCallBack是空");
            return;
        }

        // An unknown arg1 maps to PAY_DEFAULT, so every tracking call below has a source text.
        PaySource paySource = PaySource.getPaySource(msg.arg1);
        PayResult result = PayResult.PAY_FAIL;
        // what selects the channel: 1 Alipay, 2 WeChat, 3 QQ wallet, 15 JD, and 1223 and 1121 the
        // Alipay and WeChat signing callbacks. Any other value keeps PAY_FAIL and is tracked as a
        // failure.
        switch (msg.what) {
            case 2:
                result = parseWechatResult(msg, paySource);
                break;
            case 1:
                result = parseAlipayResult(msg, paySource);
                break;
            case 3:
                result = parseQqResult(msg, paySource);
                break;
            case 15:
                result = parseJdResult(msg, paySource);
                break;
            case 1223:
                result = onAlipaySignResult(msg, paySource);
                break;
            case 1121:
                result = onWechatSignResult(msg, paySource);
                break;
        }

        // Success and cancel are both tracked and reported. Every other result, including
        // PAY_FAIL_NET and PAY_ZFB_PUNISHED, only records an AT_PAY_FAIL event.
        if (result == PayResult.PAY_SUCCESS) {
            EventTracker.onEvent("AT_PAY_SUCCEED", "type", "" + msg.what, "source", paySource.getText());
            EventTracker.reportPaySuccess(msg.what,paySource.getText());
        } else if (result == PayResult.PAY_CANCEL) {
            EventTracker.onEvent("AT_PAY_CANCEL", "type", "" + msg.what, "source", paySource.getText());
            EventTracker.reportPayCancel(msg.what,paySource.getText());
        } else {
            EventTracker.onEvent("AT_PAY_FAIL", "type", "" + msg.what, "source", paySource.getText());
        }

        // Any Throwable from the listener is caught and tracked, so it does not propagate out of
        // handleMessage.
        try {
            listener.onPayStatus(result, msg.what);
        } catch (Throwable throwable) {
            AppLog.logInfo("获取支付结果异常 e [ " + Log.getStackTraceString(throwable) + " ] ");
            EventTracker.onEvent("AT_PAY_OTHER_ERROR", "source", paySource.getText(), "detail", "支付弹窗回调异常：" + throwable.getMessage());
        }
    }
}
