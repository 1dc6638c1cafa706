package app.pay2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.baidu.homework.share.ShareConfig;
import com.jdpaysdk.author.JDPayAuthor;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import app.pay.PayConfig;
import app.payutil.AppLog;

/**
 * Hands a payment to the channel's SDK. The SDK's answer goes to the handler as a message whose
 * what is the pay type, arg1 the pay source and obj the SDK's result; a payment that cannot start
 * goes straight to the listener.
 */
public class PayManager {
    public PayStatusListener listener;
    /**
     * Handler and source of the payment in progress; the results that come back through an
     * activity (WeChat, QQ, JD, sign) are posted to them.
     */
    public Handler handler;
    public PaySource paySource = PaySource.PAY_DEFAULT;

    public static class PayManagerHolder {
        public static PayManager INSTANCE = new PayManager();
    }

    public static PayManager getInstance() {
        return PayManagerHolder.INSTANCE;
    }

    public void setListener(PayStatusListener listener) {
        this.listener = listener;
    }

    public final void hold(Handler handler, PaySource source) {
        this.handler = handler;
        this.paySource = source;
    }

    public final void post(int payType, Object result) {
        if (handler != null) {
            handler.obtainMessage(payType, paySource.getPos(), 0, result).sendToTarget();
        }
    }

    public final void fail(PayResult result, int payType) {
        if (listener != null) {
            listener.onPayStatus(result, payType);
        }
    }

    /**
     * Alipay pays on a worker thread; its result string goes to the handler.
     */
    public void startAlipayPay(final Activity activity, final Handler handler, final String payInfo, final PaySource source) {
        hold(handler, source);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(payInfo, true);
                handler.obtainMessage(1, source.getPos(), 0, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Opens the Alipay sign page that payInfo addresses; the app hears back in onActivityResult.
     */
    public void startAlipaySign(Activity activity, Handler handler, String payInfo, PaySource source, boolean isSign) {
        hold(handler, source);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(payInfo));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            AppLog.log("未安装支付宝");
            fail(PayResult.PAY_FAIL_CLIENT_NO_INSTALL, 1223);
            return;
        }
        activity.startActivityForResult(intent, 1223);
    }

    /**
     * payInfo holds the order of the JD cashier: orderId, merchant, appKey, signData. The cashier
     * answers in onActivityResult with request code 1024.
     */
    public void startJdPay(Activity activity, Handler handler, String payInfo, PaySource source, boolean isSign) throws JSONException {
        hold(handler, source);
        JSONObject order = new JSONObject(payInfo);
        new JDPayAuthor().author(activity, order.optString("orderId"), order.optString("merchant"),
                order.optString("appKey"), order.optString("signData"), isSign ? "sign" : "");
    }

    /**
     * payInfo holds the QQ wallet order: tokenId, pubAcc, nonce, timeStamp, bargainorId, sig,
     * sigType.
     */
    public void startQqPay(Activity activity, Handler handler, String payInfo, PaySource source) throws JSONException {
        hold(handler, source);
        IOpenApi openApi = OpenApiFactory.getInstance(activity, ShareConfig.getInstance().getQqAppId());
        if (!openApi.isMobileQQInstalled()) {
            AppLog.log("未安装QQ");
            fail(PayResult.PAY_FAIL_CLIENT_NO_INSTALL, 3);
            return;
        }
        JSONObject order = new JSONObject(payInfo);
        PayApi api = new PayApi();
        api.appId = ShareConfig.getInstance().getQqAppId();
        api.serialNumber = String.valueOf(System.currentTimeMillis());
        api.callbackScheme = PayConfig.getInstance().getUrlScheme();
        api.tokenId = order.optString("tokenId");
        api.pubAcc = order.optString("pubAcc");
        api.nonce = order.optString("nonce");
        api.timeStamp = order.optLong("timeStamp");
        api.bargainorId = order.optString("bargainorId");
        api.sig = order.optString("sig");
        api.sigType = order.optString("sigType", "HMAC-SHA1");
        if (!openApi.execApi(api)) {
            fail(PayResult.PAY_FAIL_CLIENT_NO_SUPPORT_API, 3);
        }
    }

    /**
     * payInfo holds the WeChat order: appid, partnerid, prepayid, package, noncestr, timestamp,
     * sign. WeChat answers through WXPayEntryActivity.
     */
    public void startWxPay(Activity activity, Handler handler, String payInfo, PaySource source) throws JSONException {
        hold(handler, source);
        JSONObject order = new JSONObject(payInfo);
        IWXAPI api = WXAPIFactory.createWXAPI(activity, order.optString("appid"));
        if (!api.isWXAppInstalled()) {
            AppLog.log("未安装微信");
            fail(PayResult.PAY_FAIL_CLIENT_NO_INSTALL, 2);
            return;
        }
        PayReq req = new PayReq();
        req.appId = order.optString("appid");
        req.partnerId = order.optString("partnerid");
        req.prepayId = order.optString("prepayid");
        req.packageValue = order.optString("package");
        req.nonceStr = order.optString("noncestr");
        req.timeStamp = order.optString("timestamp");
        req.sign = order.optString("sign");
        api.registerApp(req.appId);
        if (!api.sendReq(req)) {
            fail(PayResult.PAY_FAIL_CLIENT_NO_SUPPORT_API, 2);
        }
    }

    /**
     * payInfo is the pre-entrust id of the WeChat sign page; the app hears back when it resumes.
     */
    public void startWxSign(Activity activity, Handler handler, String payInfo, PaySource source) {
        hold(handler, source);
        IWXAPI api = WXAPIFactory.createWXAPI(activity, ShareConfig.getInstance().getWxAppId());
        if (!api.isWXAppInstalled()) {
            AppLog.log("未安装微信");
            fail(PayResult.PAY_FAIL_CLIENT_NO_INSTALL, 1121);
            return;
        }
        WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
        req.businessType = 12;
        HashMap<String, String> queryInfo = new HashMap<>();
        queryInfo.put("pre_entrustweb_id", payInfo);
        req.queryInfo = queryInfo;
        api.sendReq(req);
    }

    public void handleAlipaySignResult() {
        post(1223, null);
    }

    public void handleJdPayResult(String result) {
        post(15, result);
    }

    public void handleQqPayResult(BaseResponse baseResp) {
        post(3, baseResp);
    }

    public void handleWxPayResult(BaseResp baseResp) {
        post(2, baseResp);
    }

    public void handleWxSignResult() {
        post(1121, null);
    }
}
