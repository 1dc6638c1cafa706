/*
 * Decides, for each request, which scoring engines run: a cloud evaluator and a native on-device
 * evaluator. Each one is built only when its checks on config, network, language, score type and
 * source type pass. createEvaluatorList calls both builders and keeps the non-null results. When
 * no native evaluator results, it turns off runZybNativeEvaluator on the request, so later code
 * reads the native path as disabled. The native builder logs each reason for declining through
 * ExtraDotUtils.onStatistic with a coded tag such as 6_1 or 6_5. It also marks which language
 * model was used before checking that the model's resources exist.
 */
package com.dradenor.voice.v1.evaluate.news;

import com.baidu.homework.common.utils.NetworkUtils;
import com.dradenor.voice.audio_model.ModelManager;
import com.dradenor.voice.audio_model.ModelPreference;
import com.dradenor.voice.audio_model.ModelResRoot;
import com.dradenor.voice.audio_model.ModelUtils;
import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.news.config.cloud.CloudConfig;
import com.dradenor.voice.v1.evaluate.news.inter.Evaluator;
import com.dradenor.voice.v1.evaluate.utils.ExtraDotUtils;
import com.dradenor.voice.v2.evaluate.ZybNativeEvaluator;
import com.dradenor.voice.v2.evaluate.ZybOnlineEvaluatorV2;

import java.util.ArrayList;
import java.util.List;

/**
 * createZybClouldEvaluator ：创建云端评测器
 * createZybNativeEvaluator ：创建本地评测器
 * 两者中非空的均加入评测器列表。
 */

public class EvaluatorFactory {
    /**
     * Returns a list of zero, one or two evaluators, and the cloud evaluator, when present, is
     * always at index 0. The request config is changed as a side effect when no native evaluator
     * is created.
     */
    public List<Evaluator> createEvaluatorList(CloudConfig clouldConfig, RequestConfig requestConfig){
        Evaluator zybClouldEvaluator = createZybClouldEvaluator(requestConfig);
        Evaluator zybNativeEvaluator =  createZybNativeEvaluator(clouldConfig,requestConfig);
        List<Evaluator> evaluatorList = new ArrayList<Evaluator>();
        if(zybClouldEvaluator != null){
            evaluatorList.add(zybClouldEvaluator);
        }
        if(zybNativeEvaluator != null){
            evaluatorList.add(zybNativeEvaluator);
        }else if (requestConfig != null) {
            // Clearing the switch records on the request that no native evaluator exists for it. A
            // null requestConfig is skipped here.
            requestConfig.runZybNativeEvaluator = false;
        }
        return evaluatorList;
    }
    /**
     * 创建云端评测器
     */
    public Evaluator createZybClouldEvaluator(RequestConfig requestConfig) {
        // Cloud evaluation needs a non-null request with a zyb sub-config, isEvaluateRecord set
        // and a connected network. Failing any of these falls through to return null.
        if (requestConfig != null && requestConfig.zybRequestConfig != null &&
                requestConfig.isEvaluateRecord && NetworkUtils.isNetworkConnected()) {
            // Operation type 1 always gets a cloud evaluator, whatever the language, score type or
            // runZybEvaluator. isSelectV2 picks between the V2 and v1 online classes.
            if (requestConfig.getOperationType() == 1) {
                Evaluator evaluator = requestConfig.zybRequestConfig.isSelectV2()
                        ? new ZybOnlineEvaluatorV2() : new ZybOnlineEvaluator();
                return evaluator;
            } else {
                if (requestConfig.isChinese && (requestConfig.mScoreType== 1||
                        requestConfig.mScoreType==3||
                        requestConfig.mScoreType==5)){
                    //中文且评分类型为1、3、5时，无需云端评测
                }else {
                    // Outside operation type 1, the cloud evaluator is built only when
                    // runZybEvaluator is on. For example, an English request with score type 2
                    // gets one when the flag is true and gets null when it is false.
                    if (requestConfig.runZybEvaluator) {
                        Evaluator evaluator = requestConfig.zybRequestConfig.isSelectV2()
                                ? new ZybOnlineEvaluatorV2() : new ZybOnlineEvaluator();
                        return evaluator;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 创建本地评测器
     */
    public Evaluator createZybNativeEvaluator(CloudConfig clouldConfig, RequestConfig requestConfig) {
        // Operation type 1 never gets a native evaluator, so together with the cloud builder it
        // gives cloud-only evaluation. The checks below run in order, and the first one that fails
        // logs its coded reason and returns null.
        if (requestConfig == null || !requestConfig.isEvaluateRecord
                || requestConfig.getOperationType() == 1) {
            ExtraDotUtils.onStatistic(requestConfig,
                    String.format("6_1 (%b, %b, %b)", requestConfig == null,
                            requestConfig != null && !requestConfig.isEvaluateRecord,
                            requestConfig != null && requestConfig.getOperationType() == 1));
            return null;
        }
        if(!requestConfig.runZybNativeEvaluator){   //本地评测开关
            ExtraDotUtils.onStatistic(requestConfig,
                    String.format("6_2 (%b, %b)", !requestConfig.runZybNativeEvaluator,
                            !requestConfig.isChinese));
            return  null;
        }
        // The language and score-type rules mirror each other: Chinese excludes types 1, 3 and 5,
        // and non-Chinese allows only types 1 and 2. For example, Chinese type 2 passes, while
        // English type 3 is rejected with tag 6_3_1.
        if (requestConfig.isChinese && (requestConfig.mScoreType==1||
                requestConfig.mScoreType==3||
                requestConfig.mScoreType==5)){
            //中文且评分类型为1、3、5时，无需本地评测
            ExtraDotUtils.onStatistic(requestConfig,
                    String.format("6_3 (%b, %b, %b, %b)", requestConfig.isChinese,
                            requestConfig.mScoreType==1,
                            requestConfig.mScoreType==3,
                            requestConfig.mScoreType==5));
            return  null;
        }
        if(!requestConfig.isChinese && (requestConfig.mScoreType != 1 &&
                requestConfig.mScoreType != 2)){
            //非中文仅支持评分类型1、2，其余无需本地评测器
            ExtraDotUtils.onStatistic(requestConfig,
                    String.format("6_3_1 (%b, %b, %b)", !requestConfig.isChinese,
                            requestConfig.mScoreType != 1,
                            requestConfig.mScoreType != 2));
            return  null;
        }
        // File-sourced audio never gets a native evaluator, although the cloud builder does not
        // check the source type.
        if(requestConfig.recordConfig != null && requestConfig.recordConfig.sourceTpe == Constant.SourceTypeEnum.FILE_DATA){
            //请求类型为文件类型，无需本地评测
            ExtraDotUtils.onStatistic(requestConfig,
                    String.format("6_4 (%b, %b)", requestConfig.recordConfig != null,
                            requestConfig.recordConfig.sourceTpe == Constant.SourceTypeEnum.FILE_DATA));
            return  null;
        }

        // The model is marked as used before the resource check, so the mark is recorded even when
        // null is returned below.
        if(requestConfig.isChinese){
            ModelUtils.markNativeZhEvaluatorUsed();
        } else {
            ModelUtils.markNativeEnEvaluatorUsed();
        }
        // A null ModelResRoot ends the native path with tag 6_5. Otherwise the native evaluator is
        // built only if ModelManager reports native support for this cloud config and context.
        ModelResRoot modelResRoot = ModelUtils.checkModel(requestConfig.isChinese
                ? ModelPreference.VOICE_ZYB_ZH_RES : ModelPreference.VOICE_ZYB_EN_RES);
        if (modelResRoot == null) {
            ExtraDotUtils.onStatistic(requestConfig,
                    String.format("6_5 (%b)", modelResRoot == null));
            return null;
        } else if(ModelManager.isSupportNative(clouldConfig, requestConfig.context)){
            return new ZybNativeEvaluator(modelResRoot);
        }else{
            ExtraDotUtils.onStatistic(requestConfig,
                    String.format("6_6 (%b)",
                            ModelManager.isSupportNative(clouldConfig, requestConfig.context)));
            return  null;
        }
    }

}
