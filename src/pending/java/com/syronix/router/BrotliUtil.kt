/*
 * Decompresses a Brotli file into another file and returns true on success. On any Throwable it
 * prints the stack trace and returns false. The nested use blocks close all three streams even
 * when a step fails.
 */
package com.syronix.router

import brotli.BrotliDecoderInputStream
import java.io.FileInputStream
import java.io.FileOutputStream

object BrotliUtil {
    fun decodeFileWithJava(inputFilePath: String, outputFilePath: String): Boolean {
        return try {
            FileInputStream(inputFilePath).use { fis ->
                BrotliDecoderInputStream(fis).use { bis ->
                    FileOutputStream(outputFilePath).use { fos ->
                        val buffer = ByteArray(8196)
                        var read: Int
                        // The loop copies up to 8196 bytes per read until read returns -1.
                        while (bis.read(buffer).also { read = it } != -1) {
                            fos.write(buffer, 0, read)
                        }
                    }
                }
            }
            true
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }
}
