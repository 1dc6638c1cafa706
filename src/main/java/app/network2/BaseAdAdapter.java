/*
 * Adapts each Volley request onto an OkHttp call and wraps the reply as an Apache HttpResponse.
 * The three setters store an optional URL rewriter, SSL socket factory and proxy in fields.
 * performRequest reads them on every call to build a per-call client, so a setter takes effect
 * from the next request on. The shared client passed to the constructor is never changed; each
 * call derives its own copy from it.
 */
package app.network2;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import storage.Storage;
import urlrewrite.UrlRewriter;
import zyb.okhttp3.OkHttpClient;

/**
 * The Volley HTTP stack on an OkHttp client: sends a fork request (url rewritten by the host
 * switch, headers, body) and hands back the reply with its body still streaming.
 */
public class BaseAdAdapter implements Storage {
    private final OkHttpClient client;
    private UrlRewriter urlRewriter;
    private SSLSocketFactory sslSocketFactory;
    private Proxy proxy;

    public BaseAdAdapter(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public void setRetryPolicy(UrlRewriter urlRewriter) {
        this.urlRewriter = urlRewriter;
    }

    @Override
    public void setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // No overall call timeout is set. Connect gets the request timeout and each read four
        // times it, so a 2500 ms timeout gives 2500 ms to connect and 10000 ms per read.
        okhttp3.OkHttpClient.Builder clientBuilder = client.delegate().newBuilder()
                .callTimeout(0, java.util.concurrent.TimeUnit.MILLISECONDS)
                .readTimeout(request.getTimeoutMs() * 4L, java.util.concurrent.TimeUnit.MILLISECONDS)
                .connectTimeout(request.getTimeoutMs(), java.util.concurrent.TimeUnit.MILLISECONDS);
        if (proxy != null) {
            clientBuilder.proxy(proxy);
        }
        if (sslSocketFactory != null) {
            // OkHttp takes a custom socket factory only together with a trust manager, so the
            // platform default one is supplied.
            clientBuilder.sslSocketFactory(sslSocketFactory, defaultTrustManager());
        }
        String url = request.getUrl();
        if (urlRewriter != null) {
            url = urlRewriter.rewriteUrl(url);
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
        // Null header values are skipped. header() replaces any earlier value of the same name, so
        // the additional headers, applied second, win over the request's own.
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        byte[] body = request.getBody();
        // A null body leaves requestBody null. The content type comes from the request either way.
        RequestBody requestBody = body == null ? null : RequestBody.create(body, MediaType.parse(request.getBodyContentType()));
        switch (request.getMethod()) {
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                builder.delete(requestBody);
                break;
            case Request.Method.PUT:
                // OkHttp needs a body for PUT, so an empty one stands in when the request has
                // none.
                builder.put(requestBody == null ? RequestBody.create(new byte[0], null) : requestBody);
                break;
            default:
                // POST and the old "GET or POST": a body makes it a POST.
                if (requestBody != null || request.getMethod() == Request.Method.POST) {
                    // With no body and a method other than POST, nothing is set and the builder
                    // keeps its default GET.
                    builder.post(requestBody == null ? RequestBody.create(new byte[0], null) : requestBody);
                }
                break;
        }
        // Runs synchronously on the calling thread; network failures surface as IOException.
        okhttp3.Response response = clientBuilder.build().newCall(builder.build()).execute();
        // The status line always says HTTP/1.1, whatever protocol OkHttp actually used.
        BasicHttpResponse httpResponse = new BasicHttpResponse(new BasicStatusLine(
                new ProtocolVersion("HTTP", 1, 1), response.code(), response.message()));
        for (int i = 0; i < response.headers().size(); i++) {
            httpResponse.addHeader(response.headers().name(i), response.headers().value(i));
        }
        okhttp3.ResponseBody responseBody = response.body();
        if (responseBody != null) {
            // The body is not read here; the caller consumes the stream. Its length may be -1 when
            // the server gives none.
            InputStreamEntity entity = new InputStreamEntity(responseBody.byteStream(), responseBody.contentLength());
            okhttp3.MediaType type = responseBody.contentType();
            if (type != null) {
                entity.setContentType(type.toString());
            }
            httpResponse.setEntity(entity);
        }
        return httpResponse;
    }

    /**
     * Initializing the factory with a null KeyStore uses the system certificates; its first trust
     * manager is taken. Any failure is wrapped in IOException, so performRequest's throws clause
     * covers it.
     */
    private static X509TrustManager defaultTrustManager() throws IOException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((java.security.KeyStore) null);
            return (X509TrustManager) factory.getTrustManagers()[0];
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
