/*
 * Handles antispam failures for one request. A signature error first asks the base util service to
 * reset antispam using the input's sign map. Signature and data errors are then each reported
 * twice: as an nlog "contentError" event and through AntispamStatUtil. The request supplies the
 * reported URL and the input supplies the parameter string and sign.
 */
package com.dradenor.net.v2.error;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.utils.Rc4Cipher;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.net.v2.InputExtra;
import com.dradenor.service.BaseUtilService;
import com.dradenor.service.NLogService;
import com.dradenor.utils.AntispamStatUtil;

import app.net.config.NetConfigManager;

import zyb.okhttp3.Request;

public class AntispamErrorHandler {

    private final Request request;
    private final InputExtra input;

    public AntispamErrorHandler(Request request, InputExtra input) {
        this.request = request;
        this.input = input;
    }

    private void antispamErrorStat(ErrorCode error) {
        String ak = NetConfigManager.getRandomKey();
        // A null or empty random key is logged as is; otherwise it goes through the RC4 cipher's
        // decrypt and is Base64-encoded without line wrapping.
        if(!TextUtils.isEmpty(ak)) {
            Rc4Cipher rc4Cipher = new Rc4Cipher("RC4_KEY_PLACEHOLDER");
            ak = Base64.encodeToString(rc4Cipher.decrypt(ak.getBytes()), Base64.NO_WRAP);
        }
        String sign = getSign();
        NLogService.onNlogStatEvent("contentError", 100,
                "eu", getUrl(),
                "ec", Integer.toString(error.getErrorNo()),
                "em", error.getErrorInfo(),
                "ep", getParaString(),
                "es", sign,
                "ak", ak
        );
    }

    @NonNull
    public String getParaString() {
        return input.getParamString();
    }

    public String getSign() {
        return input.getSign();
    }

    @NonNull
    public String getUrl() {
        return request.url().newBuilder().query(null).fragment(null).build().toString();
    }

    public void handleAntispamError(ErrorCode error) {
        if (ErrorCode.ANTISPAM_SIGNERR == error) {
            // A failed reset is reported and swallowed so the stat reporting below still runs.
            try {
                BaseUtilService.getSService().resetAntispam(input.signMap());
            } catch (Throwable t) {
                ExceptionReporter.report(t);
            }
        }
        if (ErrorCode.ANTISPAM_SIGNERR == error || ErrorCode.ANTISPAM_DATAERR == error) {
            antispamErrorStat(error);
            AntispamStatUtil.sendAntispamFail(error.getErrorNo(), getUrl(), error.getRemoteErrMsg(), getParaString());
        }
    }
}
