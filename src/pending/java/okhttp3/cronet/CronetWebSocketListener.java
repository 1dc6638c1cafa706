/*
 * Bridges Chromium net WebSocket events to a zyb.okhttp3 WebSocketListener and logs each one
 * through DebugLog. Callbacks pass on the wrapper socket given to setWebSocket, not the Chromium
 * socket they receive. Handshake responses become okhttp Responses through ResponseConverter2, and
 * the response seen in onOpen is kept so that a later failure without one can still report it.
 * Every callback does nothing when the wrapped listener is null.
 */
package okhttp3.cronet;

import com.dradenor.org.chromium.net.WebSocket;
import com.dradenor.org.chromium.net.WebSocketListener;
import com.dradenor.org.chromium.net.WebSocketResponse;

import okio.ByteString;

import zyb.okhttp3.Request;

public class CronetWebSocketListener extends WebSocketListener {
    public final Request request;
    public final zyb.okhttp3.WebSocketListener listener;
    public zyb.okhttp3.WebSocket webSocket;

    public CronetWebSocketListener(Request request, zyb.okhttp3.WebSocketListener listener) {
        this.request = request;
        this.listener = listener;
    }

    /**
     * Until this is called, every callback hands the wrapped listener a null socket.
     */
    public void setWebSocket(zyb.okhttp3.WebSocket webSocket) {
        this.webSocket = webSocket;
    }
    /**
     * Set in onOpen when a listener is present, and used as the fallback response in onFailure.
     */
    public WebSocketResponse response;
    @Override
    public void onClosed(WebSocket webSocket, int status, String reason) {
        if (listener != null) {
            DebugLog.traceFormat("zybnetwork WebSocketListener onClosed code = %d, reason = %s", status, reason);
            listener.onClosed(this.webSocket, status, reason);
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int status, String reason) {
        if (listener != null) {
            DebugLog.traceFormat("zybnetwork WebSocketListener onClosing code = %d, reason = %s", status, reason);
            listener.onClosing(this.webSocket, status, reason);
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, String errMsg, WebSocketResponse response) {
        if (listener != null) {
            DebugLog.traceFormat("zybnetwork WebSocketListener onFailure errMsg = %s", errMsg);
            // A failure reported without a response falls back to the stored handshake response.
            // If none was stored, ResponseConverter2 builds a placeholder with code 0.
            if(response==null) {
                response= this.response;
            }
            listener.onFailure(this.webSocket, new Throwable(errMsg), ResponseConverter2.toResponse(request, response));
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        if (listener != null) {
            DebugLog.traceFormat("zybnetwork WebSocketListener onMessage text = %s", text);
            listener.onMessage(this.webSocket, text);
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, WebSocketResponse response) {
        if (listener != null) {
            DebugLog.traceFormat("zybnetwork WebSocketListener onOpen request = %s", request);
            this.response = response;
            listener.onOpen(this.webSocket, ResponseConverter2.toResponse(request, response));
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, byte[] messages) {
        if (listener != null) {
            DebugLog.traceFormat("zybnetwork WebSocketListener onMessage bytes = %s", new String(messages));
            listener.onMessage(this.webSocket, ByteString.of(messages));
        }
    }
}
