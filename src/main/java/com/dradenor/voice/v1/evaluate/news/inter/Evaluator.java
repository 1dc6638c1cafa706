/*
 * Declares the contract for a speech evaluation engine. The caller sets a callback and the global
 * and request configs, then calls start, feeds raw audio chunks with sequence numbers, and ends
 * with stop or cancel, while destroy releases the engine. setValue and getValue read or write
 * values chosen by a Type key.
 */
package com.dradenor.voice.v1.evaluate.news.inter;

import com.dradenor.voice.v1.evaluate.news.config.GlobalConfig;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;

public interface Evaluator {

    //评测模式
    interface EvaluatorType {
        // 按后台评测
        int EVALUATOR_TYPE_ONLINE = 0;

        // native评测
        int EVALUATOR_TYPE_NATIVE = 1;
    }

    //业务上实现
    void setCallback(EvaluatorCallback callback);

    // 准备评测资源 (开始前,实现多次评测)
    void applyConfig(GlobalConfig gConfig, RequestConfig rConfig);

    // 开始评测
    void start();

    // 提供原始录音数据
    void feed(int size, byte[] data, int seq);

    // 结束评测
    void stop();

    // 取消录音
    void cancel();

    //销毁
    void destroy();

    //设置mEvaluatorStatus
    int setValue(Type type, Object value);

    //获取mEvaluatorStatus
    int getValue(Type type, Object... args);

    /**
     * These are the keys for setValue and getValue, which per their own comments touch the
     * evaluator status.
     */
    public enum Type {
        EVALUATOR_TYPE, EVALUATOR_STATUS
    }

    /**
     * The status codes run from 1 to 4 in request order: INIT, then REQ, ending in SUCCESS or
     * FAIL.
     */
    interface EvaluatorStatus {
        //初始化，获取请求结果等事件之前的初始化状态
        int REQ_RESP_STATUS_INIT = 1;
        //开始向服务发出评测请求的状态
        int REQ_RESP_STATUS_REQ = 2;
        //调用发送语音文件到服务端，且能从服务端成功返回结果状态
        int REQ_RESP_STATUS_SUCCESS = 3;
        //调用sendVoice发送语音文件到服务端的过程中，或者调用结束时返回错误
        int REQ_RESP_STATUS_FAIL = 4;
    }
}
