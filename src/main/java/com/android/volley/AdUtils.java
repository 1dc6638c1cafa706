/*
 * Copies an entity's content stream into a byte array in reads of up to 8192 bytes.
 */
package com.android.volley;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

/** Reads an HTTP entity fully into bytes. */
public class AdUtils {
    public static byte[] toByteArray(HttpEntity entity) throws IOException {
        InputStream in = entity.getContent();
        // A null content stream gives an empty array, not null.
        if (in == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed even when a read throws; an IOException from read or close
            // reaches the caller.
            in.close();
        }
    }
}
