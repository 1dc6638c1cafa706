package com.homework.fastad.strategy;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.homework.alrato.model.AdStrategyModel;
import com.homework.alrato.util.AlraToPreference;

import java.util.Map;

/**
 * Holds the ad server's strategy (kept across starts in AlraToPreference.AD_STRATEGY_CONFIG) and
 * the user's shake shield flag, and answers the switches the templates ask about.
 */
public class StrategyManager {

    /** Called once the strategy has been read again. */
    public interface RefreshCallback {
        void onRefreshed(AdStrategyModel model);
    }

    private static final StrategyManager INSTANCE = new StrategyManager();

    /** 1 while shake interactions are shielded (AdShield.setAdShieldShake). */
    public int shakeFlag;

    private AdStrategyModel strategyModel;

    private StrategyManager() {
        shakeFlag = PreferenceUtils.getInt(AlraToPreference.FAST_AD_SHIELD_SHAKE);
        strategyModel = PreferenceUtils.getObject(AlraToPreference.AD_STRATEGY_CONFIG, AdStrategyModel.class);
    }

    public static StrategyManager getInstance() {
        return INSTANCE;
    }

    public int getShieldShakeFlag() {
        return shakeFlag;
    }

    public AdStrategyModel getAdStrategyModel() {
        return strategyModel;
    }

    /** Keeps a strategy the server sent and stores it for the next start. */
    public void update(AdStrategyModel model) {
        strategyModel = model;
        PreferenceUtils.putObject(AlraToPreference.AD_STRATEGY_CONFIG, model);
    }

    /**
     * Reads the stored strategy again, so that a change of the shake flag or a strategy stored by
     * another part takes effect; type says what asked for it (1: shake shield changed).
     */
    public void refresh(int type, RefreshCallback callback) {
        AdStrategyModel stored = PreferenceUtils.getObject(AlraToPreference.AD_STRATEGY_CONFIG, AdStrategyModel.class);
        if (stored != null) {
            strategyModel = stored;
        }
        if (callback != null) {
            callback.onRefreshed(strategyModel);
        }
    }

    public int getApiCacheExpireSeconds(String adnId) {
        if (strategyModel == null || strategyModel.apiCacheExpireSeconds == null || adnId == null) {
            return 0;
        }
        Integer seconds = strategyModel.apiCacheExpireSeconds.get(adnId);
        return seconds == null ? 0 : seconds;
    }

    public AdStrategyModel.FlowExpressCacheConfig getFlowExpressCacheConfig() {
        return strategyModel == null ? null : strategyModel.flowExpressCacheConfig;
    }

    /** Shake on templates: off while the user shields shake. */
    public int getShakeSwitch() {
        if (shakeFlag == 1 || strategyModel == null) {
            return 0;
        }
        return strategyModel.shakeSwitch;
    }

    public int getInteractSwitch() {
        if (shakeFlag == 1 || strategyModel == null) {
            return 0;
        }
        return strategyModel.interactSwitch;
    }

    public int getOptimizeSwitch() {
        return strategyModel == null ? 0 : strategyModel.optimizeSwitch;
    }

    public int getInteractType() {
        return strategyModel == null ? 0 : strategyModel.interactType;
    }

    public int getPunishStatus() {
        return strategyModel == null ? 0 : strategyModel.punishStatus;
    }
}
