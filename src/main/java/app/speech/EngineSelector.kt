/*
 * Picks the Recorder implementation from A/B test values: SpeechEvaluator when "voice_type" is
 * "1", which is also the default, otherwise EvaluateVoiceEngine.
 */
package app.speech

import session.state.ABTestManager

object EngineSelector {

    /**
     * Read once on first use and cached for the object's lifetime, so later changes to the test
     * value do not switch engines.
     */
    private val useNewEngineLazy = lazy {
        loadUseNewEngine()
    }

    fun isUseNewEngine(): Boolean {
        return useNewEngineLazy.value
    }

    private fun loadUseNewEngine(): Boolean {
        return ABTestManager.getString("voice_type", "1") == "1"
    }

    fun getDomainName(): String {
        return ABTestManager.getString("domain_name", "triton_mono")
    }

    fun createEngine(): Recorder {
        isUseNewEngine()
        ABTestManager.report("voice_type")
        return if (isUseNewEngine()) SpeechEvaluator() else EvaluateVoiceEngine()
    }
}
