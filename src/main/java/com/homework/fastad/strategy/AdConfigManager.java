package com.homework.fastad.strategy;

import com.homework.alrato.model.AdStrategyModel;

/** The app's ad settings, as the ad server's strategy (StrategyManager) gives them. */
public class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    /** 1: a video ad shows its first frame as a picture before the player starts. */
    public int getPreVideoImageMode() {
        AdStrategyModel model = StrategyManager.getInstance().getAdStrategyModel();
        return model == null ? 0 : model.preVideoImageMode;
    }
}
