package app.startup

import app.AppContext
import com.baidu.homework.voice.api.IVoiceEngineService
import com.dradenor.router.ServiceFactory
import com.homework.launchmanager.task.Task

/** Starts the voice evaluation engine service when one is registered. */
class VoiceSdkInitTask : Task("VoiceSdkInitTask") {
    override fun run() {
        ServiceFactory.getService(IVoiceEngineService::class.java)?.init(AppContext.getApplication())
    }
}
