// Stand-in for the LAME MP3 encoder (com.brivolix.lame, a JNI library that is not available).
// It does no MP3 encoding: each encode call copies the left-channel PCM samples into the output
// buffer as little-endian 16-bit bytes, so the recording path (frames to the listener, bytes to
// the record file) runs end to end. Called members only.
package com.brivolix.lame;

public class LameCoder {
    private boolean open;

    public void init(int inSampleRate, int inChannels, int outSampleRate, int outBitrate, int quality) {
        open = true;
    }

    /**
     * Returns the number of bytes written to out, or a negative value when the coder is not open
     * or out is too small (as LAME does).
     */
    public int encode(short[] left, short[] right, int samples, byte[] out) {
        if (!open) {
            return -3;
        }
        if (out.length < samples * 2) {
            return -1;
        }
        for (int i = 0; i < samples; i++) {
            out[2 * i] = (byte) (left[i] & 0xff);
            out[2 * i + 1] = (byte) ((left[i] >> 8) & 0xff);
        }
        return samples * 2;
    }

    /** Bytes left in the coder; the stand-in keeps none. */
    public int flush(byte[] out) {
        return open ? 0 : -3;
    }

    public void close() {
        open = false;
    }
}
