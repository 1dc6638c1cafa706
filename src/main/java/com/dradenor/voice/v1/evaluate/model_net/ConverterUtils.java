/*
 * Copies a network evaluation result into a caller-supplied EvaluateResponse. Status, id, segment,
 * type and the final flag are copied directly. Each hypothesis arrives as a JSON transcript
 * string, which Gson parses into a Hypotheses object that addHypotheses wraps and appends to the
 * response's result list.
 */
package com.dradenor.voice.v1.evaluate.model_net;

import com.google.gson.Gson;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.voice.v1.evaluate.news.EvaluateResponse;

public class ConverterUtils {
    /**
     * Appends rather than replaces, so calling it on a response that already holds hypotheses adds
     * to them. It relies on response.result being non-null, which EvaluateResponse's field
     * initializer provides.
     */
    public static void addHypotheses(EvaluateResponse response, Hypotheses mCurrentHypotheses) {
        EvaluateResponse.ResultEntity
            .HypothesesEntity mResultEntityHypotheses = new EvaluateResponse.ResultEntity
            .HypothesesEntity();
        mResultEntityHypotheses.setHypotheses(mCurrentHypotheses);
        response.result.getHypotheses().add(mResultEntityHypotheses);
    }

    /**
     * Returns the same response object it was given, and a null netResponse leaves it untouched.
     * Any exception is reported and stops the copy, so fields and hypotheses handled before the
     * failure stay set.
     */
    public static EvaluateResponse covert(
        Gson mGson,
        EvaluateResult netResponse,
        EvaluateResponse response
    ) {
        if (netResponse != null) {
            try {
                response.setStatus(netResponse.getStatus());
                response.setId(netResponse.getId());
                response.setSegment(netResponse.getSegment());
                response.setType(netResponse.getType());
                EvaluateResult.ResultEntity netResponseResult = netResponse.getResult();
                response.result.setFinalX(netResponseResult.isFinalX());
                for (EvaluateResult.ResultEntity.HypothesesEntity netResponseHypotheses :
                    netResponseResult.getHypotheses()) {
                    //转换HypothesesEntity
                    Hypotheses mCurrentHypotheses = mGson.fromJson(
                        netResponseHypotheses.getTranscript(),
                        Hypotheses.class
                    );
                    addHypotheses(response, mCurrentHypotheses);
                }
            } catch (Exception ex) {
                ExceptionReporter.report(ex);
            }
        }
        return response;
    }
}
