/*
 * Extends ZybOnlineEvaluator so that each raw server message becomes an EvaluateResponse tagged
 * "Zyb_Cloud" and is delivered through onResultV2. It relies on the inherited request config,
 * ratio statistic, status field and the helpers setReqRespStatus, resultNlog and onErrorData.
 * Whether a message is final depends on the operation type, the WebSocket setting, real-time mode
 * and the is_final field.
 */
package com.dradenor.voice.v2.evaluate;

import com.dradenor.base.ExceptionReporter;
import com.dradenor.voice.v1.evaluate.news.EvaluateResponse;
import com.dradenor.voice.v1.evaluate.news.ZybOnlineEvaluator;
import com.dradenor.voice.v1.evaluate.news.inter.EvaluatorCallback;
import com.dradenor.voice.v1.evaluate.upload.UploadResultData;
import com.dradenor.voice.v1.evaluate.utils.LogUtils;
import com.dradenor.voice.v1.evaluate.utils.StatistUtils;
import com.dradenor.voice.v1.evaluate.utils.VoiceUtils;

import org.json.JSONObject;

public class ZybOnlineEvaluatorV2 extends ZybOnlineEvaluator {
    private void notifyResponseV2(EvaluatorCallback callback, EvaluateResponse response,String resultOrigin){
        // Failed statuses are counted here only for non-WebSocket requests; WebSocket failures are
        // not recorded by this method.
        if(!VoiceUtils.isSuccessResponse(response.status) && !mRequestConfig.zybRequestConfig.isUseWebSocket()) {
            mRatioStat.onFailed(response.status,""+response.resultOrigin);
        }
        callback.onResultV2(this, response, resultOrigin);
    }

    @Override
    public void onResultData(UploadResultData resultData, EvaluatorCallback callback) {
        try {
            JSONObject json_res = new JSONObject(resultData.rawMsg);
            int status = json_res.optInt("status", 0);
            EvaluateResponse response = new EvaluateResponse();
            response.resultOrigin = resultData.rawMsg;
            response.resultSource = "Zyb_Cloud";
            response.status = status;
            boolean isFinal = false;
            // For operation type 0 over WebSocket, a message is forwarded if it is final, if
            // real-time mode is on, or if its status is non-zero; other messages are dropped.
            // Without WebSocket, every message counts as final.
            if (mRequestConfig.getOperationType() == 0) {
                if (mRequestConfig.zybRequestConfig.isUseWebSocket()) {
                    isFinal = (json_res.optInt("is_final") == 1);
                    if (isFinal || mRequestConfig.realTimeMode || status != 0) {
                        response.isFinalV2 = isFinal;
                        notifyResponseV2(callback, response, resultData.rawMsg);
                        setReqRespStatus(response, isFinal);
                    }
                } else {
                    isFinal = true;
                    response.isFinalV2 = isFinal;
                    notifyResponseV2(callback, response, resultData.rawMsg);
                    setReqRespStatus(response, isFinal);
                }
                
            } else {
                // For other operation types, every message is delivered and the status is set to 3
                // directly. Only WebSocket requests in real-time mode take finality from is_final.
                isFinal = true;
                response.isFinalV2 = isFinal;
                mReqRespStatus = 3;
                if (mRequestConfig.zybRequestConfig.isUseWebSocket()) {
                    if (mRequestConfig.realTimeMode) {
                        isFinal = (json_res.optInt("is_final") == 1);
                        response.isFinalV2 = isFinal;
                    }
                }
                notifyResponseV2(callback, response, resultData.rawMsg);
            }

            //日志收集
            resultNlog(resultData, isFinal, response);

            // Completion bookkeeping runs once per final successful message and resets the retry
            // count and first-send time for the next request.
            if (isFinal && VoiceUtils.isSuccessResponse(response.status)) {
                mRequestConfig.setReceiveResultTime(System.currentTimeMillis());

                LogUtils.printLog("voice_evaluate_result", mRequestConfig, "ZybOnlineEvaluator", System.currentTimeMillis());
                mRatioStat.onSuccess();
                StatistUtils.evaluateDurationStatis(mRequestConfig);

                mRequestConfig.reqContext.retryCount = 0;
                mRequestConfig.firstSendDataTime = 0;
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
            // Any parse or processing failure is passed on as error 17 through onErrorData.
            onErrorData(17, "ZybOnlineEvaluator," + e.getMessage(), callback);
            return;
        }
    }

    @Override
    public int getReportErrorCode(int code) {
        // Shifts reported error codes by 10000; for example, 17 is reported as 10017.
        return  code + 10000;
    }
}
