package app.startup

import app.search2.ModeItemRegistry
import com.homework.launchmanager.task.Task

/** Builds the photo-search mode catalogue ahead of the camera. */
class SearchAITask : Task("SearchAITask") {
    override fun run() {
        ModeItemRegistry.INSTANCE.getModeItems()
    }
}
