/*
 * Callback contract for a half-screen template rewarded-video ad: exposure, reward check, close,
 * skip, show error and click.
 */
package com.alrato.csj.half.reward;

import ad.event.AdSlot2;

/**
 * 半屏模板激励视频广告行为统一接口。
 */
public interface CsjRewardAdActionListener {
    void onAdExposure();
    void onRewardVerify();
    void onAdClose();
    void onClickSkip();
    void onShowError(int code, String message);
    void onAdClick(AdSlot2 pos);
}
