package app.startup

import app.shortcut.ShortcutRepository
import com.homework.launchmanager.task.Task

/** Loads the chat input's shortcut tools ahead of the home screen. */
class PreloadingDataTask : Task("PreloadingDataTask") {
    override fun run() {
        ShortcutRepository().loadShortcuts { _, _ -> }
    }
}
