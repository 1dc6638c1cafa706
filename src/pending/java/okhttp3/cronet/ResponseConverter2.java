/*
 * Converts a Chromium WebSocketResponse into a zyb.okhttp3 Response for the given request. It
 * copies the protocol, status code and headers, and hands the status text to the builder's k
 * method.
 */
package okhttp3.cronet;

import android.text.TextUtils;

import com.dradenor.org.chromium.net.WebSocketResponse;

import java.io.IOException;
import java.util.Map;

import zyb.okhttp3.Headers;
import zyb.okhttp3.Protocol;
import zyb.okhttp3.Request;
import zyb.okhttp3.Response;

public class ResponseConverter2 {
    public static Response toResponse(Request request, WebSocketResponse response) {
        // A null response yields a placeholder: HTTP/1.1, code 0, and an empty string passed to k.
        if(response==null){
                return  new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(0)
                        .k("").build();
        }else {
            String protocolString = response.getProtocol();
            Protocol protocol;

            // A null or empty protocol string, or one that Protocol.get rejects with an
            // IOException, falls back to HTTP/1.1.
            if (TextUtils.isEmpty(protocolString)) {
                protocol = Protocol.HTTP_1_1;
            } else {
                try {
                    protocol = Protocol.get(protocolString);
                } catch (IOException e) {
                    e.printStackTrace();
                    protocol = Protocol.HTTP_1_1;
                }
            }
            Headers.Builder headersBuilder = new Headers.Builder();
            // Each header entry is passed to the builder's a method in list order.
            for(int i=0;i<response.getAllHeadersAsList().size();i++) {
                Map.Entry<String, String> header = response.getAllHeadersAsList().get(i);
                headersBuilder.a(header.getKey(), header.getValue());
            }
            Headers headers = headersBuilder.build();
            return new Response.Builder().request(request).protocol(protocol).code(response.getHttpStatusCode())
                    .k(response.getHttpStatusText()).headers(headers).build();
        }
    }
}
