/*
 * Wraps a raw result string together with its source type: 1 for HTTP, 2 for WebSocket, 3 for
 * local. Each factory method fixes the type, and only localMsg() sets isFinal; the others leave it
 * false. Fields are public and mutable, so a caller can fill in rawMsg after creation.
 */
package com.dradenor.voice.v1.evaluate.upload;

/**
 * Description:将不同type, 或同一type的不同形式的结果做适配
 */
public class UploadResultData {
    public static final int DATA_TYPE_HTTP = 1;
    public static final int DATA_TYPE_WEB_SOCKET = 2;
    public static final int DATA_TYPE_LOCAL = 3;

    /**
     * Can be reassigned after construction; HttpUploader.end() writes the response line into it.
     */
    public String rawMsg;
    public int dataType;
    public boolean isFinal;

    /**
     * Builds a result of type 2 with isFinal false.
     */
    public static UploadResultData socketMsg(String msg) {
        return new UploadResultData(msg, DATA_TYPE_WEB_SOCKET);
    }

    public static UploadResultData httpMsg(String msg) {
        return new UploadResultData(msg, DATA_TYPE_HTTP);
    }

    /**
     * The only factory that sets isFinal, for local results that arrive in several parts.
     */
    public static UploadResultData localMsg(String msg, boolean isFinal) {
        return new UploadResultData(msg, DATA_TYPE_LOCAL, isFinal);
    }

    private UploadResultData(String msg, int dataType) {
        this.rawMsg = msg;
        this.dataType = dataType;
    }

    private UploadResultData(String msg, int dataType, boolean isFinal) {
        this.rawMsg = msg;
        this.dataType = dataType;
        this.isFinal = isFinal;
    }

    /**
     * Gives the message, type number and isFinal for logging.
     */
    @Override
    public String toString() {
        return "UploadResultData{" +
            "rawMsg='" + rawMsg + '\'' +
            ", dataType=" + dataType +
            ", isFinal=" + isFinal +
            '}';
    }
}
