/*
 * Callbacks for recognition progress: start, recording volume, text results, stop and errors.
 */
package app.speech;

public interface RecognitionListener {
        void onStart();
        void onRecording(int volume);
        void onResult(boolean isLast, String text, String url, String sesid);
        void onStop();
        void onError(int code, String message);
}
