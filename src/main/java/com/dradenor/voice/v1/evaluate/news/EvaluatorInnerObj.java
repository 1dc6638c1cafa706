package com.dradenor.voice.v1.evaluate.news;

/**
 * Filled by Evaluator.getValue(EVALUATOR_STATUS, obj) with the evaluator's last error.
 */
public class EvaluatorInnerObj {
    public int errorCode;
    public String errorMsg = "";
}
