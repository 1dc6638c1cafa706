/*
 * Defines one static entry point per recognition event, each taking the listener plus that event's
 * data. notifyFinish has no matching RecognitionListener callback.
 */
package app.speech;

// All notifications are no-ops
public final class ListenerDispatch {
    public static void notifyStart(RecognitionListener listener){
    }
    public static void notifyRecording(RecognitionListener listener, int volume){
    }
    public static void notifyResult(RecognitionListener listener, boolean isLast, String text, String url, String src){
    }
    public static void notifyStop(RecognitionListener listener){
    }
    public static void notifyFinish(RecognitionListener listener){
    }
    public static void notifyError(RecognitionListener listener, int code, String src){
    }
}
