/*
 * Estimates an object's size as the byte length of its Java serialization output, written into an
 * in-memory buffer.
 */
package com.dradenor.nlog.utils;

import com.dradenor.base.ExceptionReporter;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class MemoryUtil {

    public static int getObjectSize(Serializable dataObject) {
        if (dataObject == null) {
            // A null object counts as a fixed 16 bytes, the same value returned when serialization
            // fails.
            return 16;
        }
        int bytes = 16;
        ByteArrayOutputStream bao = null;
        ObjectOutputStream oos = null;
        try {
            bao = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bao);
            // Serializes the whole object graph. A non-serializable field makes this throw; the
            // exception is reported below and the result stays 16.
            oos.writeObject(dataObject);
            oos.flush();
            byte[] bit = bao.toByteArray();
            if (bit != null) {
                bytes = bit.length;
            }
        } catch (Throwable t) {
            ExceptionReporter.report(t);
        } finally {
            // Each close has its own guard, so a failure closing one stream still lets the other
            // close.
            if (bao != null) {
                try {
                    bao.close();
                } catch (Throwable e) {
                    ExceptionReporter.report(e);
                }
            }
            if (oos != null) {
                try {
                    oos.close();
                } catch (Throwable e) {
                    ExceptionReporter.report(e);
                }
            }
        }
        return bytes;
    }

}
