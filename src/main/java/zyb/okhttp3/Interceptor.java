package zyb.okhttp3;

import java.io.IOException;

/** Interceptor of the in-house OkHttp; Chain.proceed(request) goes on. */
public interface Interceptor {
    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;
    }

    /** A public OkHttp chain seen as the in-house one. */
    final class RealChain implements Chain {
        private final okhttp3.Interceptor.Chain delegate;

        RealChain(okhttp3.Interceptor.Chain delegate) {
            this.delegate = delegate;
        }

        @Override
        public Request request() {
            return new Request(delegate.request());
        }

        @Override
        public Response proceed(Request request) throws IOException {
            return new Response(delegate.proceed(request.delegate()));
        }
    }
}
