/*
 * Describes the init request, which sends no parameters. Its string form joins the encrypted __pid
 * with the init path.
 */
package com.bridania.atp.common.config

import app.net.config.NetConfigManager
import com.baidu.homework.common.net.model.v1.common.InputBase

class AppInitRequest  : InputBase() {
    override fun getParams(): Map<String, Any?> {
        return LinkedHashMap()
    }

    override fun toString(): String {
        return "${NetConfigManager.encryptString(this.__pid)}/quickai/app/init"
    }
}
