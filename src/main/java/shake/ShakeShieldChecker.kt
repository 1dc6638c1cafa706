package shake

import ad.config.AdType
import com.homework.alrato.common.model.StrategyConfig
import com.homework.fastad.common.AdSlot
import com.homework.fastad.strategy.StrategyManager

/** Whether a template may offer its shake interaction: 1 yes, 0 shielded. */
object ShakeShieldChecker {
    @JvmStatic
    fun check(adSlot: AdSlot?, adType: AdType, strategyConfig: StrategyConfig?): Int =
        if (StrategyManager.getInstance().getShakeSwitch() == 1) 1 else 0
}
