package app.startup

import app.kv.MmkvKeyValueStore
import com.homework.launchmanager.task.Task

/** Opens the key-value store the SDK layer keeps its values in. */
class BaseSdkInitTask : Task("BaseSdkInitTask") {
    override fun run() {
        MmkvKeyValueStore.initMmkv()
    }
}
