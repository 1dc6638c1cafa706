package backend;

import com.dradenor.net.OkHttpClientFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import zyb.okhttp3.Request;

/**
 * Test support: the app's clients send requests for a host (or the hosts ending in a suffix) to a
 * stand-in on 127.0.0.1, through the client's host rewrite (an interceptor every new client gets).
 */
public final class HostRewrite {
    private static final Map<String, Integer> PORTS = new ConcurrentHashMap<>();
    /** The addresses the app asked for, before they were sent to a stand-in. */
    public static final List<String> REWRITTEN = new CopyOnWriteArrayList<>();
    private static boolean registered;

    private HostRewrite() {
    }

    public static synchronized void to(String hostSuffix, int port) {
        PORTS.put(hostSuffix, port);
        if (registered) {
            return;
        }
        registered = true;
        OkHttpClientFactory.getInstance().registerObserver(builder -> builder.addInterceptor(chain -> {
            okhttp3.Request request = chain.request().delegate();
            for (Map.Entry<String, Integer> entry : PORTS.entrySet()) {
                if (request.url().host().endsWith(entry.getKey())) {
                    REWRITTEN.add(request.url().toString());
                    okhttp3.HttpUrl url = request.url().newBuilder().scheme("http").host("127.0.0.1").port(entry.getValue()).build();
                    return chain.proceed(new Request(request.newBuilder().url(url).build()));
                }
            }
            return chain.proceed(chain.request());
        }));
    }
}
