package com.dradenor.nlog.core

import java.security.MessageDigest

/** NLog's stored lines are named by the MD5 of their content. */
object NStorage {

    /** Hex MD5 of the text; null if the digest is not available. */
    @JvmStatic
    fun getMD5(text: String): String? {
        return try {
            MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            null
        }
    }
}
