/*
 * Lists the events of an in-house call as empty hooks that a subclass overrides as needed, and
 * adapts them to the public OkHttp. toPublic builds a public listener bound to one in-house Call.
 * Each public event it handles is passed to the in-house listener with that Call in place of the
 * public one, and public types such as Handshake are dropped while Protocol is turned into a
 * string.
 */
package zyb.okhttp3;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

/**
 * Events of one call of the in-house OkHttp (the public OkHttp's events, seen with the in-house
 * call and response types). Set on a client with OkHttpClient.Builder.eventListenerFactory.
 */
public abstract class EventListener {
    /**
     * A listener that ignores every event, for when none is wanted.
     */
    public static final EventListener NONE = new EventListener() {
    };

    /**
     * Makes one listener per call, so a listener can keep state for its own call.
     */
    public interface Factory {
        EventListener create(Call call);
    }

    public void callStart(Call call) {
    }

    public void dnsStart(Call call, String domainName) {
    }

    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
    }

    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
    }

    public void secureConnectStart(Call call) {
    }

    public void secureConnectEnd(Call call) {
    }

    /**
     * protocol is the public Protocol as text, or null when none was given.
     */
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, String protocol) {
    }

    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, String protocol,
                              IOException ioe) {
    }

    public void requestHeadersStart(Call call) {
    }

    public void requestBodyEnd(Call call, long byteCount) {
    }

    public void responseHeadersStart(Call call) {
    }

    public void responseHeadersEnd(Call call, Response response) {
    }

    public void responseBodyEnd(Call call, long byteCount) {
    }

    public void callEnd(Call call) {
    }

    public void callFailed(Call call, IOException ioe) {
    }

    /** The public OkHttp listener that hands each event of its call to an in-house listener. */
    static okhttp3.EventListener toPublic(final Call call, final EventListener listener) {
        // The public call c is ignored; every event reports the captured in-house call, so the
        // listener always sees the same Call object.
        return new okhttp3.EventListener() {
            @Override
            public void callStart(okhttp3.Call c) {
                listener.callStart(call);
            }

            @Override
            public void dnsStart(okhttp3.Call c, String domainName) {
                listener.dnsStart(call, domainName);
            }

            @Override
            public void dnsEnd(okhttp3.Call c, String domainName, List<InetAddress> inetAddressList) {
                listener.dnsEnd(call, domainName, inetAddressList);
            }

            @Override
            public void connectStart(okhttp3.Call c, InetSocketAddress address, Proxy proxy) {
                listener.connectStart(call, address, proxy);
            }

            @Override
            public void secureConnectStart(okhttp3.Call c) {
                listener.secureConnectStart(call);
            }

            @Override
            public void secureConnectEnd(okhttp3.Call c, okhttp3.Handshake handshake) {
                // The Handshake is dropped; the in-house hook only learns that the TLS connection
                // finished.
                listener.secureConnectEnd(call);
            }

            @Override
            public void connectEnd(okhttp3.Call c, InetSocketAddress address, Proxy proxy, okhttp3.Protocol protocol) {
                // Protocol.toString gives the protocol's name, such as "http/1.1" or "h2"; a null
                // protocol stays null.
                listener.connectEnd(call, address, proxy, protocol == null ? null : protocol.toString());
            }

            @Override
            public void connectFailed(okhttp3.Call c, InetSocketAddress address, Proxy proxy, okhttp3.Protocol protocol,
                                      IOException ioe) {
                listener.connectFailed(call, address, proxy, protocol == null ? null : protocol.toString(), ioe);
            }

            @Override
            public void requestHeadersStart(okhttp3.Call c) {
                // Public events without an override here, such as requestHeadersEnd, keep the
                // public base class's empty behaviour and never reach the in-house listener.
                listener.requestHeadersStart(call);
            }

            @Override
            public void requestBodyEnd(okhttp3.Call c, long byteCount) {
                listener.requestBodyEnd(call, byteCount);
            }

            @Override
            public void responseHeadersStart(okhttp3.Call c) {
                listener.responseHeadersStart(call);
            }

            @Override
            public void responseHeadersEnd(okhttp3.Call c, okhttp3.Response response) {
                // A new Response wrapper is made for this event, so it is a different object from
                // the one that execute or enqueue hands out.
                listener.responseHeadersEnd(call, new Response(response));
            }

            @Override
            public void responseBodyEnd(okhttp3.Call c, long byteCount) {
                listener.responseBodyEnd(call, byteCount);
            }

            @Override
            public void callEnd(okhttp3.Call c) {
                listener.callEnd(call);
            }

            @Override
            public void callFailed(okhttp3.Call c, IOException ioe) {
                listener.callFailed(call, ioe);
            }
        };
    }
}
