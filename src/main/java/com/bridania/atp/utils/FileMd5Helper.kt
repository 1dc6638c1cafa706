/*
 * Computes a file's MD5 as a 32-character lowercase hex string by streaming it through
 * MessageDigest in 8 KB chunks. It returns an empty string if MD5 is unavailable, the file cannot
 * be opened, or a read fails, because md5 is only assigned after the loop.
 */
package com.bridania.atp.utils

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object FileMd5Helper {

    fun computeMd5(file: File): String {
        val messageDigest: MessageDigest
        var md5 = ""
        try {
            messageDigest = MessageDigest.getInstance("MD5")
        } catch (exception: NoSuchAlgorithmException) {
            return md5
        }
        val fileInputStream: FileInputStream
        try {
            fileInputStream = FileInputStream(file)
        } catch (exception: FileNotFoundException) {
            return md5
        }
        val buffer = ByteArray(8 * 1024)
        try {
            var n: Int
            // read returns -1 at end of file, which ends the loop. An empty file yields the digest
            // of no input.
            while (fileInputStream.read(buffer).also { n = it } > 0) {
                messageDigest.update(buffer, 0, n)
            }
            // The signum of 1 keeps the number positive, but toString(16) drops leading zeros. The
            // format pads to 32 with spaces, which are then turned into '0'. For example, a digest
            // starting with byte 0x0a gives 31 hex digits, padded to "0a…".
            md5 = BigInteger(1, messageDigest.digest()).toString(16)
            md5 = String.format("%32s", md5)
            md5 = md5.replace(' ', '0')
        } catch (exception: IOException) {
        } finally {
            try {
                fileInputStream.close()
            } catch (exception: IOException) {
            }
        }
        return md5
    }


}
