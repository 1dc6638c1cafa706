/*
 * Gson model of an evaluation message: top-level status, id, segment and type, and a result
 * holding a final flag and a list of hypotheses, each with one transcript string. Because of their
 * initializers, result and its hypothesis list are non-null on any object built through the no-arg
 * constructor.
 */
package com.dradenor.voice.v1.evaluate.model_net;

import com.dradenor.router.annotation.FiledKeeper;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An evaluation message from the speech server over the WebSocket. Each hypothesis carries its
 * Hypotheses as a JSON string in transcript.
 */
@FiledKeeper
public class EvaluateResult {
    private int status;
    private String id;
    private int segment;
    private String type;
    private ResultEntity result = new ResultEntity();

    public int getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }

    public int getSegment() {
        return segment;
    }

    public String getType() {
        return type;
    }

    public ResultEntity getResult() {
        return result;
    }

    @FiledKeeper
    public static class ResultEntity {
        /**
         * The JSON key is "final", a Java keyword, so the field takes another name and the getter
         * is isFinalX.
         */
        @SerializedName("final")
        private boolean isFinal;
        private List<HypothesesEntity> hypotheses = new ArrayList<>();

        public boolean isFinalX() {
            return isFinal;
        }

        public List<HypothesesEntity> getHypotheses() {
            return hypotheses;
        }

        @FiledKeeper
        public static class HypothesesEntity {
            private String transcript;

            public String getTranscript() {
                return transcript;
            }
        }
    }
}
