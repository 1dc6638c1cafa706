/*
 * A share-report request, nested in the response type it answers. The request names its path and
 * its response class, and sends the shared address as its only parameter.
 */
package x4;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Answer of the share report; the report carries the shared page's address.
 */
public class ShareResponse {

    public static class ShareRequest extends InputBase {
        public final String shareUrl;

        public ShareRequest(String shareUrl) {
            __aClass = ShareResponse.class;
            __url = "/share/report";
            __pid = "";
            __method = 1;
            this.shareUrl = shareUrl;
        }

        public static ShareRequest build(String shareUrl) {
            return new ShareRequest(shareUrl);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            // A fresh map on every call, with shareUrl as its only key.
            params.put("shareUrl", shareUrl);
            return params;
        }
    }
}
