package app.speech;

// All notifications are no-ops
public final class ListenerDispatch {
    /**
     * A null listener is accepted, since no method body touches it.
     */
    public static void notifyStart(RecognitionListener l){
    }
    public static void notifyRecording(RecognitionListener l, int volume){
    }
    public static void notifyResult(RecognitionListener l, boolean isLast, String text, String url, String src){
    }
    public static void notifyStop(RecognitionListener l){
    }
    /**
     * RecognitionListener has no finish callback matching this one.
     */
    public static void notifyFinish(RecognitionListener l){
    }
    public static void notifyError(RecognitionListener l, int code, String src){
    }
}
