/*
 * Receives WeChat SDK requests and responses and closes itself once a response is handled. onReq
 * passes requests to the base class and then to WxReqProcess. onResp branches on the response
 * class: login and subscribe-message results go to private handlers, type 19 goes to the static
 * listener list, and other responses go to the base class.
 */
package com.bridania.atp.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.homework.share.callback.WXAPIEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.Iterator;

public class WXEntryActivity extends WXAPIEntryActivity {
    private static final ArrayList<WXLaunchMiniProgramListener> sWXLaunchMiniProgramListeners = new ArrayList();

    private static void notifyWXLaunchMiniProgramResp(WXLaunchMiniProgram.Resp resp) {
        synchronized (sWXLaunchMiniProgramListeners) {
            Iterator<WXLaunchMiniProgramListener> it = sWXLaunchMiniProgramListeners.iterator();
            while (it.hasNext()) {
                it.next().onResponse(resp);
            }
            // The list is cleared inside the same lock once every listener has run, so each
            // listener receives one response only.
            sWXLaunchMiniProgramListeners.clear();
        }
    }

    public interface WXLaunchMiniProgramListener {
        void onResponse(WXLaunchMiniProgram.Resp resp);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0,0 after super.finish() closes the screen without a transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        super.onReq(baseReq);
        WxReqProcess.INSTANCE.reqProcess(baseReq, this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        try {
            // If base setup throws, the error is printed and the activity closes instead of
            // crashing.
            super.onCreate(bundle);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A SendAuth response is not a SubscribeMessage.Resp, so after finish() it still reaches
        // the type check below and, unless its type is 19, super.onResp.
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            if (resp.errCode == 0) {
                onWxLoginSuccess(resp);
            } else {
                onWxLoginError();
            }
            finish();
        }
        if (baseResp instanceof SubscribeMessage.Resp) {
            if (baseResp.errCode == 0) {
                onWxSubscribeMessageSuccess((SubscribeMessage.Resp) baseResp);
            } else {
                onWxSubscribeMessageFailure();
            }
            finish();
            // Runs after finish(), so these animation resources replace the 0,0 transition set
            // inside finish.
            overridePendingTransition(2130772025, 2130772028);
        } else if (baseResp.getType() == 19) {
            notifyWXLaunchMiniProgramResp((WXLaunchMiniProgram.Resp) baseResp);
            finish();
        } else {
            super.onResp(baseResp);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void onWxLoginSuccess(SendAuth.Resp resp) {
    }

    private void onWxLoginError() {
    }

    private void onWxSubscribeMessageSuccess(SubscribeMessage.Resp resp) {
    }

    private void onWxSubscribeMessageFailure() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
