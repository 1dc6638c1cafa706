/*
 * Holds one recognition session's process-wide state in static fields: parameters, session id,
 * audio URL, configs, and the recording, ready, paused, finished and enabled flags. INSTANCE's
 * getters and setters only read and write those statics. As a result, values set through INSTANCE,
 * through another instance or by direct field access are the same values.
 */
package session.state;

import java.util.HashMap;

import config.AudioConfig;
import config.ResultConfig;

public final class SessionState {
    public static final SessionState INSTANCE = new SessionState();

    /**
     * Shared by reference, since getParams returns this same map, so edits through it change the
     * session state for every reader.
     */
    public static HashMap<String, String> params = new HashMap<>();

    /**
     * Starts null and has no setter, so it is filled only by direct assignment.
     */
    public static HashMap<String, String> pendingParams;

    public static String sessionId = "";

    public static String audioUrl = "";

    public static boolean enabled = true;

    public static boolean finished = false;

    public static AudioConfig audioConfig;

    public static ResultConfig resultConfig;

    public static boolean recording = false;

    public static boolean ready = false;

    /**
     * Written by setPaused but has no getter, so it is read through the field.
     */
    public static boolean paused = false;

    public static int retryCount = 0;

    /**
     * Has no initializer, so it reads 0 until assigned directly; retryCount likewise has only a
     * getter.
     */
    public static int timeout;

    public final HashMap<String, String> getPendingParams() {
        return pendingParams;
    }

    public final AudioConfig getAudioConfig() {
        return audioConfig;
    }

    public final ResultConfig getResultConfig() {
        return resultConfig;
    }

    public final boolean isRecording() {
        return recording;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final boolean isReady() {
        return ready;
    }

    public final HashMap<String, String> getParams() {
        return params;
    }

    public final String getAudioUrl() {
        return audioUrl;
    }

    public final int getTimeout() {
        return timeout;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    /**
     * Both configs stay null until set through these setters or by direct assignment.
     */
    public final void setAudioConfig(AudioConfig audioConfig) {
        SessionState.audioConfig = audioConfig;
    }

    public final void setResultConfig(ResultConfig resultConfig) {
        SessionState.resultConfig = resultConfig;
    }

    public final void setRecording(boolean recording) {
        SessionState.recording = recording;
    }

    public final void setFinished(boolean finished) {
        SessionState.finished = finished;
    }

    public final void setPaused(boolean paused) {
        SessionState.paused = paused;
    }

    public final void setSessionId(String sessionId) {
        SessionState.sessionId = sessionId;
    }

    public final void setReady(boolean ready) {
        SessionState.ready = ready;
    }
}
