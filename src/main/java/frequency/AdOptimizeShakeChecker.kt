/*
 * Both public entry points count a show only when status is 1, each under its own key. Every count
 * goes through today(), which takes the model from memory or else from the preference, and starts
 * a fresh day when the stored date differs. After each increment the whole model is handed to
 * AdUtils.launchSaveAdPosFrequency.
 */
package frequency

import ad.config.AdType
import com.baidu.homework.common.utils.DateUtils
import com.baidu.homework.common.utils.PreferenceUtils
import com.homework.alrato.model.AdPos
import com.homework.alrato.model.CodePos
import com.homework.alrato.util.AlraToPreference
import com.homework.fastad.model.local.AdPosFrequencyModel
import com.homework.fastad.util.AdUtils

/**
 * Counts today's ads shown with the optimized shake interaction: per ad ("adId") and per code
 * position of an ad position ("adId_codePosId"); kept in AlraToPreference.AD_FREQUENCY_CONTROL.
 */
object AdOptimizeShakeChecker {

    /**
     * In-memory copy of the counts. It is null until the first count; after that the preference is
     * no longer read.
     */
    private var model: AdPosFrequencyModel? = null

    /**
     * A date change clears every count. For example, a model loaded with {"12": 3} dated yesterday
     * is emptied, and the next count of "12" stores 1.
     */
    private fun today(): AdPosFrequencyModel {
        val date = DateUtils.getDateStringFromMsec(System.currentTimeMillis())
        val current = model ?: PreferenceUtils.getObject(AlraToPreference.AD_FREQUENCY_CONTROL, AdPosFrequencyModel::class.java)
            ?: AdPosFrequencyModel()
        if (current.date != date) {
            current.date = date
            current.showCountMap.clear()
        }
        model = current
        return current
    }

    private fun count(key: String) {
        val frequency = today()
        frequency.showCountMap[key] = (frequency.showCountMap[key] ?: 0) + 1
        AdUtils.launchSaveAdPosFrequency(frequency)
    }

    @JvmStatic
    fun recordOptimizeFrequency(adId: String?, codePos: CodePos?, type: AdType, status: Int) {
        // A null adId is counted under an empty key, so all such ads share one count.
        if (status == 1) count(adId ?: "")
    }

    @JvmStatic
    fun updatePosOptimizeFrequency(adPos: AdPos?, codePos: CodePos?, status: Int) {
        // Null parts appear in the key as the text "null". For example, adId "7" with no code
        // position gives "7_null".
        if (status == 1) count("${adPos?.adId}_${codePos?.codePosId}")
    }
}
