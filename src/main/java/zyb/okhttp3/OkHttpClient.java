package zyb.okhttp3;

import java.util.concurrent.TimeUnit;

/** The in-house OkHttp client type, handed on to the public OkHttp client it wraps. */
public class OkHttpClient {
    private final okhttp3.OkHttpClient delegate;

    public OkHttpClient() {
        this(new okhttp3.OkHttpClient());
    }

    OkHttpClient(okhttp3.OkHttpClient delegate) {
        this.delegate = delegate;
    }

    /** The public OkHttp client doing the work. */
    public okhttp3.OkHttpClient delegate() {
        return delegate;
    }

    public Builder newBuilder() {
        return new Builder(delegate.newBuilder());
    }

    public Call newCall(Request request) {
        return new Call(delegate.newCall(request.delegate()));
    }

    /** Opens a WebSocket for the request; events go to the listener. */
    public WebSocket newWebSocket(Request request, WebSocketListener listener) {
        websocket.RealWebSocket webSocket = new websocket.RealWebSocket(listener);
        webSocket.connect(delegate, request.delegate());
        return webSocket;
    }

    public static class Builder {
        private final okhttp3.OkHttpClient.Builder delegate;

        public Builder() {
            this(new okhttp3.OkHttpClient.Builder());
        }

        Builder(okhttp3.OkHttpClient.Builder delegate) {
            this.delegate = delegate;
        }

        public Builder addInterceptor(final Interceptor interceptor) {
            delegate.addInterceptor(chain -> interceptor.intercept(new Interceptor.RealChain(chain)).delegate());
            return this;
        }

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            delegate.connectTimeout(timeout, unit);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            delegate.readTimeout(timeout, unit);
            return this;
        }

        public Builder retryOnConnectionFailure(boolean retryOnConnectionFailure) {
            delegate.retryOnConnectionFailure(retryOnConnectionFailure);
            return this;
        }

        /**
         * Whether to use Cronet for HTTP and for WebSockets. This client has no Cronet
         * transport: requests always go through OkHttp, and the switches are only accepted.
         */
        public Builder useCronetHttp(boolean useCronetHttp) {
            return this;
        }

        public Builder useCronetWebSocket(boolean useCronetWebSocket) {
            return this;
        }

        /** Each call gets its own listener from the factory. */
        public Builder eventListenerFactory(final EventListener.Factory factory) {
            delegate.eventListenerFactory(call -> {
                Call inHouseCall = new Call(call);
                return EventListener.toPublic(inHouseCall, factory.create(inHouseCall));
            });
            return this;
        }

        @SuppressWarnings("deprecation")
        public Builder sslSocketFactory(javax.net.ssl.SSLSocketFactory factory) {
            delegate.sslSocketFactory(factory);
            return this;
        }

        public OkHttpClient build() {
            return new OkHttpClient(delegate.build());
        }
    }
}
