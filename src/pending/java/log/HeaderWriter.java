/*
 * Gathers key/value headers and writes them to a LogWriter as a block between START and END banner
 * lines. Before each block, writeHeaders adds two headers: the decoded log id as commonParams, and
 * the device information. The map is cleared after each block, so every new log file gets a fresh
 * header set.
 */
package log;

import android.text.TextUtils;
import android.util.Base64;

import device.DeviceInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HeaderWriter {
    public HashMap<String, String> headers = new HashMap<>();

    public final void addDeviceHeaders(LogWriter logWriter) {
        DeviceInfo.getInstance().collectInfo(logWriter);
        // buildLogId returns "netparams_" followed by Base64. Standard Base64 has no underscore,
        // so splitting on "_" gives two parts, and the second part is the payload.
        String logId = logWriter.buildLogId();
        if (!TextUtils.isEmpty(logId)) {
            String[] parts = logId.split("_");
            if (parts != null && parts.length == 2) {
                logId = parts[1];
            }
        }
        // Flag 2 is Base64.NO_WRAP, matching how buildLogId encodes. The decoded text is the JSON
        // of the log parameters.
        putHeader("commonParams", new String(Base64.decode(logId, 2)));
        putHeader("deviceInformation", DeviceInfo.getInstance().toString());
    }

    public void putHeader(String key, String value) {
        // The field is public and could be set to null from outside, so it is re-created before
        // use.
        if (this.headers == null) {
            this.headers = new HashMap<>();
        }
        this.headers.put(key, value);
    }

    public void writeHeaders(LogWriter logWriter) {
        addDeviceHeaders(logWriter);
        // The entries come from a HashMap, so header lines appear in no fixed order.
        Iterator<Map.Entry<String, String>> iterator = this.headers.entrySet().iterator();
        logWriter.writeLine("====================  header START  ======================\n");
        try {
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                logWriter.writeLine(entry.getKey() + " ====> " + entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logWriter.writeLine("\n====================  header END  ======================\n");
        // Clearing the map stops headers from one file carrying over into the next file's block.
        this.headers.clear();
    }
}
