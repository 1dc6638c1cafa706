package app.startup

import app.AppContext
import app.net.config.NetConfigManager
import com.baidu.homework.voice.api.IVoiceEngineService
import com.dradenor.router.ServiceFactory
import com.dradenor.voice.v1.evaluate.news.EvaluateManager
import com.dradenor.voice.v1.evaluate.news.config.GlobalConfig
import com.homework.launchmanager.task.Task

/**
 * Starts the voice evaluation engine service when one is registered, and sets up the voice module:
 * EvaluateManager gets its global config (the engines read it) and fetches the cloud config from
 * the app's host.
 */
class VoiceSdkInitTask : Task("VoiceSdkInitTask") {
    override fun run() {
        val application = AppContext.getApplication()
        ServiceFactory.getService(IVoiceEngineService::class.java)?.init(application)
        val config = GlobalConfig(application)
        config.cuid = AppContext.getAdid()
        config.config_url = NetConfigManager.getHost2() + VOICE_CONFIG_PATH
        EvaluateManager.getInstance().init(config).download()
    }

    companion object {
        /** The voice cloud config (CloudConfig) on the app's host. */
        const val VOICE_CONFIG_PATH = "/voice/config"
    }
}
