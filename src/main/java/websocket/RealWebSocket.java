package websocket;

import okio.ByteString;

import zyb.okhttp3.Response;
import zyb.okhttp3.WebSocket;
import zyb.okhttp3.WebSocketListener;

/**
 * The in-house OkHttp's own WebSocket, on the public OkHttp WebSocket. Once it has failed (by
 * failWebSocket or a transport failure) it reports nothing more.
 */
public class RealWebSocket implements WebSocket {
    private final WebSocketListener listener;
    private volatile okhttp3.WebSocket delegate;
    private boolean failed;

    public RealWebSocket(WebSocketListener listener) {
        this.listener = listener;
    }

    /** Opens the connection with the public OkHttp client; events go to the listener. */
    public void connect(okhttp3.OkHttpClient client, okhttp3.Request request) {
        delegate = client.newWebSocket(request, new okhttp3.WebSocketListener() {
            @Override
            public void onOpen(okhttp3.WebSocket webSocket, okhttp3.Response response) {
                delegate = webSocket;
                if (!isFailed()) {
                    listener.onOpen(RealWebSocket.this, new Response(response));
                }
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, String text) {
                if (!isFailed()) {
                    listener.onMessage(RealWebSocket.this, text);
                }
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, ByteString bytes) {
                if (!isFailed()) {
                    listener.onMessage(RealWebSocket.this, bytes);
                }
            }

            @Override
            public void onClosing(okhttp3.WebSocket webSocket, int code, String reason) {
                if (!isFailed()) {
                    listener.onClosing(RealWebSocket.this, code, reason);
                }
                // Answers the server's close, so the connection ends with onClosed.
                webSocket.close(code == 1005 ? 1000 : code, null);
            }

            @Override
            public void onClosed(okhttp3.WebSocket webSocket, int code, String reason) {
                if (!isFailed()) {
                    listener.onClosed(RealWebSocket.this, code, reason);
                }
            }

            @Override
            public void onFailure(okhttp3.WebSocket webSocket, Throwable t, okhttp3.Response response) {
                failWebSocket(t instanceof Exception ? (Exception) t : new Exception(t),
                        response == null ? null : new Response(response));
            }
        });
    }

    private synchronized boolean isFailed() {
        return failed;
    }

    /**
     * Fails the socket: the connection is dropped and the listener gets onFailure(e), then no
     * other event. A second failure is ignored.
     */
    public void failWebSocket(Exception e, Response response) {
        synchronized (this) {
            if (failed) {
                return;
            }
            failed = true;
        }
        okhttp3.WebSocket socket = delegate;
        if (socket != null) {
            socket.cancel();
        }
        listener.onFailure(this, e, response);
    }

    @Override
    public boolean send(String text) {
        return delegate.send(text);
    }

    @Override
    public boolean send(ByteString bytes) {
        return delegate.send(bytes);
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }
}
