package zyb.okhttp3;

import okio.ByteString;

/** A WebSocket of the in-house OkHttp (OkHttp's own, RealWebSocket, or the Cronet one). */
public interface WebSocket {
    boolean send(String text);

    boolean send(ByteString bytes);

    /** Drops the connection at once, without the closing handshake. */
    void cancel();
}
