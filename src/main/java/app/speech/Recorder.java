/*
 * Recorder control: listener, muting, and start, stop, cancel, release calls.
 */
package app.speech;

public interface Recorder {
    void setListener(RecognitionListener listener);
    void setMuted(boolean mute);
    void start();
    void stop();
    void cancel();
    void release();
}
