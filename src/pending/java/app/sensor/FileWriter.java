/*
 * Writes a byte array to a path in one call and reports the outcome in a WriteResult rather than
 * throwing. Failures are also passed to AdContentHasher.reportException.
 */
package app.sensor;

import androidx.annotation.NonNull;

import com.baidu.homework.common.utils.StreamUtils;
import com.syronix.camel.cameraview.AdContentHasher;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

public class FileWriter {

    public static class WriteResult {
        public boolean success;
        public String error;

        public String getError() {
            return this.error;
        }

        public boolean isSuccess() {
            return this.success;
        }

        /**
         * Static setters that return the value they assign. success stays false and error stays
         * null unless set.
         */
        public static boolean setSuccess(WriteResult writeResult, boolean success) {
            writeResult.success = success;
            return success;
        }

        public static String setError(WriteResult writeResult, String error) {
            writeResult.error = error;
            return error;
        }
    }

    @NonNull
    public static WriteResult writeBytes(String path, @NonNull byte[] bytes) {
        WriteResult writeResult = new WriteResult();
        BufferedOutputStream bufferedOutputStream = null;
        try {
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(path));
            bufferedOutputStream.write(bytes, 0, bytes.length);
            // Closing inside the try flushes the buffer, so a flush failure is caught and reported
            // as an error. The finally block still closes the stream when write or open threw.
            bufferedOutputStream.close();
            WriteResult.setSuccess(writeResult, true);
        } catch (Exception e) {
            // The message contains the path and the exception message. success is left false.
            WriteResult.setError(writeResult, "write " + path + " with Err: " + e.getMessage());
            AdContentHasher.reportException(e);
        } finally {
            StreamUtils.closeQuietly(bufferedOutputStream);
        }
        return writeResult;
    }
}
