/*
 * Remembers which input type was last used and reads one A/B flag for the default input state. The
 * type is an Int kept in PrefsFacade under a fixed namespace and key, with 0 as the default; each
 * read and write is logged.
 */
package com.bridania.atp.utils

import app.core.PrefsFacade
import app.kv.StoreKey
import app.util.logChat
import app.util.logDebug
import session.state.ABTestManager

object AudioInputUtils {

    object Key : StoreKey {
        override val nameSpace: String get() = "AudioInputUtils"
        override val key: String get() = "last_input_type"
        override val isUser: Boolean get() = false
        override val defaultValue: Any get() = 0
    }

    var lastInputType: Int
        get() {
            val type = PrefsFacade.getCount(Key)
            logChat("localType :: type=$type")
            return type
        }
        set(type) {
            logChat("saveLocalType :: type=$type")
            PrefsFacade.setCount(Key, type)
        }

    /**
     * True only when the experiment value is exactly the string "2". The value is fetched a second
     * time just for the log line.
     */
    val isDefaultInputStatus: Boolean
        get() =
            (ABTestManager.getValue("default_input_status") == "2").also {
                logDebug("AudioInputUtils,result ${ABTestManager.getValue("default_input_status")},result = $it")
            }

}
