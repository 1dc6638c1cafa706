/*
 * Holds one queued chunk for an uploader: the byte array, stored by reference without copying,
 * plus a flag marking text messages such as the "EOS" marker. Neither uploader shown sets size.
 */
package com.dradenor.voice.v1.evaluate.upload;

public class UploadDataWrapper {
    private byte[] bytes;
    private int size;
    private boolean textMsg;

    public boolean isTextMsg() {
        return textMsg;
    }

    public void setTextMsg(boolean textMsg) {
        this.textMsg = textMsg;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
