/*
 * Hashes a string to a lowercase 32-character hex MD5 and maps blank strings to null.
 */
package app.util

import java.math.BigInteger
import java.security.MessageDigest

fun String.md5(): String {
    val digest: MessageDigest = MessageDigest.getInstance("MD5")
    val md5Bytes = digest.digest(this.toByteArray())
    val md5Number = BigInteger(1, md5Bytes)
    var md5 = md5Number.toString(16)
    // BigInteger drops leading zero digits, so the hex is left-padded back to 32 characters.
    while (md5.length < 32) {
        md5 = "0$md5"
    }
    return md5
}

/**
 * 空白字符串返回 null
 */
fun String.nullIfBlank(): String? {
    return this.ifBlank { null }
}
