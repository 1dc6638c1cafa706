/*
 * Adapts a Chromium net WebSocket to the zyb.okhttp3 WebSocket interface, forwarding cancel and
 * both send forms, and keeps the originating Request. Binary ByteString payloads are turned into a
 * byte array before being sent.
 */
package okhttp3.cronet;

import com.dradenor.org.chromium.net.WebSocket;

import okio.ByteString;

import zyb.okhttp3.Request;

public class CronetWebSocket implements zyb.okhttp3.WebSocket {
    public final Request request;
    public final WebSocket socket;

    public CronetWebSocket(Request request, WebSocket socket) {
        this.request = request;
        this.socket = socket;
    }

    @Override
    public void cancel() {
        socket.cancel();
    }

    @Override
    public boolean send(String text) {
        return socket.send(text);
    }

    @Override
    public boolean send(ByteString data) {
        return socket.send(data.toByteArray());
    }
}
