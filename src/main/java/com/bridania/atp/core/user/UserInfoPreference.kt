/*
 * Store keys for user data: each key is its constant's name, all share this enum's simple name as
 * namespace, and isUser is false.
 */
package com.bridania.atp.core.user

import app.kv.StoreKey

enum class UserInfoPreference(override val defaultValue: Any?) : StoreKey {
    KEY_PASSPORT_USS(""),
    KEY_USER_INFO(null),
    KEY_TEMP_USER_INFO(null);

    override val key: String
        get() = this.name

    override val isUser: Boolean
        get() = false

    override val nameSpace: String
        get() {
            return UserInfoPreference::class.java.simpleName
        }
}
