// Stand-in for the native speech evaluator (nativeengine.NativeEngine, a JNI library that is not
// available). It loads no model: init and start report failure, so the voice engine falls back to
// the cloud evaluator. Called members only.
package nativeengine;

import org.json.JSONObject;

public class NativeEngine {
    /** Returns 0 on success; this stand-in has no native library and returns -1. */
    public int init(JSONObject config) {
        return -1;
    }

    public int start(JSONObject params) {
        return -1;
    }

    /** Partial result JSON for the fed audio, "" when none. */
    public String feed(byte[] data, int size) {
        return "";
    }

    /** Final result JSON. */
    public String stop() {
        return "";
    }

    public void cancel() {
    }

    public void destroy() {
    }
}
