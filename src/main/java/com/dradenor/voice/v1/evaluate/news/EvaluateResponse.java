/*
 * Carries one evaluation result back to callers: status, id, segment and type at the top, a
 * ResultEntity whose list wraps each parsed Hypotheses, and labels for where the result came from.
 * ConverterUtils fills it from a network result.
 */
package com.dradenor.voice.v1.evaluate.news;

import com.dradenor.router.annotation.FiledKeeper;
import com.dradenor.voice.v1.evaluate.model_net.Hypotheses;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//评测返回实体
public class EvaluateResponse {
    /**
     * Labels for resultSource naming native, cloud and mixed results; resultSource itself starts
     * empty until a caller assigns one.
     */
    public static final String RESULT_SOURCE_ZYB_NATIVE = "Zyb_Native";
    public static final String RESULT_SOURCE_ZYB = "Zyb_Cloud";
    public static final String RESULT_SOURCE_MIX = "Zyb_Mix";

    public String resultOrigin = ""; //结果原始数据
    public String resultSource = ""; //结果来源
    /**
     * is_final and isFinalV2 are separate from result.isFinal. The converter sets only the latter,
     * so these keep 0 and false unless assigned directly.
     */
    public int is_final;
    public boolean isFinalV2;
    public int status;
    public int segment;
    /**
     * Starts non-null because ConverterUtils appends to result.getHypotheses() without a null
     * check.
     */
    public EvaluateResponse.ResultEntity result = new EvaluateResponse.ResultEntity();
    public String id = "";
    public String type = "";

    public String getId() {
        return id;
    }

    public EvaluateResponse.ResultEntity getResult() {
        return result;
    }

    public int getSegment() {
        return segment;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setResult(EvaluateResponse.ResultEntity result) {
        this.result = result;
    }

    public void setSegment(int segment) {
        this.segment = segment;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Leaves out is_final and isFinalV2, and prints result through ResultEntity.toString, which in
     * turn prints each wrapped Hypotheses.
     */
    @Override
    public String toString() {
        return "EvaluateResponse{" +
            ", resultSource='" + resultSource + '\'' +
            ", status=" + status +
            ", segment=" + segment +
            ", result=" + result +
            ", id='" + id + '\'' +
            ", type='" + type + '\'' +
            ", resultOrigin='" + resultOrigin + '\'' +
            '}';
    }

    @FiledKeeper
    public static class ResultEntity implements Serializable {
        public List<EvaluateResponse.ResultEntity.HypothesesEntity> hypotheses = new ArrayList<>();
        /**
         * Read and written through isFinalX and setFinalX; with Gson's default naming, the JSON
         * key is still isFinal.
         */
        public boolean isFinal;

        public List<EvaluateResponse.ResultEntity.HypothesesEntity> getHypotheses() {
            return hypotheses;
        }

        public boolean isFinalX() {
            return isFinal;
        }

        public void setFinalX(boolean isFinal) {
            this.isFinal = isFinal;
        }

        public void setHypotheses(List<EvaluateResponse.ResultEntity.HypothesesEntity> hypotheses) {
            this.hypotheses = hypotheses;
        }

        @Override
        public String toString() {
            return "ResultEntity{" +
                "isFinal=" + isFinal +
                ", hypotheses=" + hypotheses +
                '}';
        }

        @FiledKeeper
        public static class HypothesesEntity implements Serializable {
            /**
             * Starts as an empty Hypotheses, but ConverterUtils overwrites it with whatever Gson
             * returns, which is null for a null transcript string.
             */
            public Hypotheses hypotheses = new Hypotheses();

            public Hypotheses getHypotheses() {
                return hypotheses;
            }

            public void setHypotheses(Hypotheses hypotheses) {
                this.hypotheses = hypotheses;
            }

            @Override
            public String toString() {
                return "HypothesesEntity{" +
                    "hypotheses=" + hypotheses +
                    '}';
            }
        }
    }
}
