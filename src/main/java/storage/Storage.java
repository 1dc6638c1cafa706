package storage;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpResponse;

import urlrewrite.UrlRewriter;

/**
 * The HTTP stack under the Volley network: sends one request and hands back the raw response, its
 * entity still open so stream requests can read it as it arrives.
 */
public interface Storage {
    HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError;

    /** Url rewriting applied to every request (the host switch). */
    void setRetryPolicy(UrlRewriter urlRewriter);

    void setSslSocketFactory(SSLSocketFactory sslSocketFactory);

    void setProxy(Proxy proxy);
}
