/*
 * Writes log lines into rolling .txt files under the app's log directory. write opens a new file
 * when none is open or the current one has reached maxFileSize, and each new file starts with a
 * header block from HeaderWriter. rotateLogFile closes the current file, zips it under a
 * timestamped name, deletes the text file and increments fileIndex; the next write then opens a
 * fresh file. extraParams feed buildLogId, whose Base64 JSON id appears in file names and in the
 * header's commonParams.
 */
package log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import device.FileUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logger.LogConfig;

public class LogWriter {
    /**
     * Shared by every instance. It gives twelve digits down to the minute, and these are used in
     * file names, zip names and log ids.
     */
    public static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmm");
    /**
     * 6 × 1024 × 1024 bytes.
     */
    public static long maxFileSize = 6291456;
    public Context context;
    public File currentFile;
    public boolean enabled;
    public int fileIndex;
    public HeaderWriter headerWriter;
    public String logDir;
    public String logType;
    public FileOutputStream outputStream;
    public HashMap<String, String> extraParams = new HashMap<>();

    public LogWriter(Context context, String logType, boolean enabled, LogConfig config) {
        this.currentFile = null;
        this.fileIndex = 0;
        this.enabled = false;
        this.outputStream = null;
        this.context = context;
        this.headerWriter = new HeaderWriter();
        this.logType = logType;
        this.logDir = FileUtils.getLogDir(context);
        this.enabled = enabled;
    }

    // Zips the file next to it (extension swapped to zip, timestamp or 0 inserted after the first underscore) and deletes the original
    public static boolean zipLogFile(File file, boolean withTimestamp) {
        // Example: "/logs/T1_main_0.txt" becomes "/logs/T1_T2_main_0.zip", where T2 is the current
        // timestamp. The split uses the first underscore anywhere in the absolute path, including
        // directory names; with no underscore, the timestamp is put in front of the whole path.
        if (file == null) {
            return false;
        }
        String timestamp = timestampFormat.format(new Date());
        String absolutePath = file.getAbsolutePath();
        if (TextUtils.isEmpty(absolutePath)) {
            return false;
        }
        // Assumes a three-letter extension. A path of three characters or fewer gives an empty
        // zipPath and skips zipping.
        String zipPath = absolutePath.length() > 3 ? absolutePath.substring(0, absolutePath.length() - 3) + "zip" : "";
        if (!TextUtils.isEmpty(zipPath)) {
            if (!withTimestamp) {
                timestamp = "0";
            }
            int splitIndex = zipPath.indexOf("_") + 1;
            String head = zipPath.substring(0, splitIndex);
            String tail = zipPath.substring(splitIndex);
            File zipFile = new File(head + timestamp + "_" + tail);
            try {
                FileUtils.zipDirectory(file, zipFile, "");
                // The original is deleted only when zipping succeeds.
                file.delete();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        // Also reached when nothing was zipped, so true does not always mean an archive exists.
        return true;
    }

    public final void openNewFile() {
        DateFormat dateFormat = timestampFormat;
        String timestamp = dateFormat.format(new Date());
        // buildLogId runs before the logId put below, so the name carries the previous logId, or
        // logType alone for the first file. A '/' of the Base64 alphabet would name a folder, so it
        // becomes '-'.
        String fileName = timestamp + "_" + this.logType + "_" + buildLogId().replace('/', '-') + "_" + this.fileIndex;
        if ("main".equals(this.logType)) {
            this.extraParams.put("logId", this.logType + "_" + dateFormat.format(new Date()));
        }
        // The file is named timestamp_logType_logId_index.txt inside logDir.
        this.currentFile = new File(this.logDir + "/" + fileName + ".txt");
        // The stream must be open before the headers are written, because writeLine returns false
        // without one.
        openOutputStream();
        this.headerWriter.writeHeaders(this);
    }

    public final boolean openOutputStream() {
        // The old stream is closed before the new one opens. Opening a FileOutputStream on a File
        // truncates any existing file at that path.
        FileOutputStream stream = this.outputStream;
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            this.outputStream = new FileOutputStream(this.currentFile);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            this.outputStream = null;
            return false;
        }
    }

    public final void rotateLogFile() {
        if (this.currentFile == null) {
            return;
        }
        // The file is zipped only if its stream closed cleanly, so a failed close leaves the .txt
        // file in place.
        if (closeOutputStream()) {
            zipCurrentFile();
        }
        this.fileIndex++;
        // Clearing both fields makes the next write call open a new file.
        this.currentFile = null;
        this.outputStream = null;
    }

    public final boolean zipCurrentFile() {
        return zipLogFile(this.currentFile, true);
    }

    public void flush() {
        // Flushing closes and archives the current file rather than just flushing the stream.
        rotateLogFile();
    }

    public LogConfig getConfig() {
        return null;
    }

    public Context getContext() {
        return this.context;
    }

    public HashMap<String, String> getExtraParams() {
        return this.extraParams;
    }

    public final boolean closeOutputStream() {
        // Returns false when no stream is open or close fails. The field is not cleared here;
        // rotateLogFile does that.
        FileOutputStream stream = this.outputStream;
        if (stream == null) {
            return false;
        }
        try {
            stream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public String buildLogId() {
        // Works on a copy, so the timestamp added to logId below never goes back into extraParams.
        HashMap params = new HashMap();
        HashMap<String, String> current = this.extraParams;
        if (current != null && current.size() > 0) {
            params.putAll(this.extraParams);
        }
        // With no stored logId, the id is just logType; for example, "main" gives the JSON
        // {"logId":"main"}. A stored logId gets the current timestamp appended, wrapped in the
        // characters with codes 12304 and 12305.
        if (!params.containsKey("logId")) {
            params.put("logId", this.logType);
        } else {
            params.put("logId", ((String) params.get("logId")) + (char) 12304 + timestampFormat.format(new Date()) + (char) 12305);
        }
        if (params.size() <= 0) {
            return "";
        }
        // Gson turns the map into JSON, which is Base64-encoded with NO_WRAP (flag 2) so the id
        // stays on one line.
        return "netparams_" + Base64.encodeToString(new Gson().toJson(params).getBytes(), 2);
    }

    public void replaceExtraParams(HashMap<String, String> hashMap) {
        // The old parameters are dropped, not merged. The argument must be non-null, since putAll
        // on null throws.
        this.extraParams.clear();
        this.extraParams.putAll(hashMap);
    }

    public boolean write(String str) {
        String decoded = decodeBase64Markers(str);
        File file = this.currentFile;
        // The size check runs before the write, so one file can go past maxFileSize by the last
        // line written into it.
        if (file == null || file.length() >= maxFileSize) {
            rotateLogFile();
            openNewFile();
        }
        return writeLine(decoded);
    }

    public boolean writeLine(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        FileOutputStream stream = this.outputStream;
        if (stream == null) {
            return false;
        }
        try {
            // The "\\n" pattern removes every newline inside the text, then one is appended, so
            // each call yields exactly one line in UTF-8. This also removes the newlines inside
            // the header banner strings.
            stream.write((str.replaceAll("\\n", "") + "\n").getBytes(Charset.forName("UTF-8")));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    // Replaces Base64 payloads wrapped in the encoded start/end markers with their decoded text
    public final String decodeBase64Markers(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // Both markers are the NO_WRAP Base64 of the marker words. The lazy (.+?) makes each start
        // marker pair with the nearest end marker, so back-to-back segments decode separately.
        Matcher matcher = Pattern.compile(Base64.encodeToString("log_encode_start".getBytes(), 2) + "(.+?)" + Base64.encodeToString("log_encode_end".getBytes(), 2)).matcher(str);
        while (matcher.find()) {
            String encoded = matcher.group(1);
            String marker = matcher.group();
            try {
                // replace swaps every copy of the matched text in the string. The matcher keeps
                // scanning the original string, so later matches are not affected by earlier
                // replacements.
                str = str.replace(marker, new String(Base64.decode(encoded, 0), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return str;
    }
}
