/*
 * Carries the status and message of an avatar task cancel reply, and nests the request that names
 * its endpoint, binds replies to this class and sends timestamp and sid.
 */
package avatar;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.net.config.NetConfigManager;

public class CancelTaskResponse implements Serializable {
    public int status = 0;
    public String statusMsg = "";

    public static class CancelTaskRequest extends InputBase {
        public CancelTaskRequest(long timestamp, long sid) {
            this.__aClass = CancelTaskResponse.class;
            this.__url = "/quickai/user/avatarV2/cancelTask";
            this.__pid = "";
            // Cancel and create use method 1, while the get request uses 0 with a forced method.
            this.__method = 1;
            this.timestamp = timestamp;
            this.sid = sid;
        }

        public static CancelTaskRequest create(long timestamp, long sid) {
            return new CancelTaskRequest(timestamp, sid);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("timestamp", this.timestamp);
            params.put("sid", this.sid);
            return params;
        }

        public long timestamp;

        public long sid;

        @Override
        public String toString() {
            // Repeats the __url path, so both must change together; the two longs are appended
            // without encoding.
            return NetConfigManager.encryptString(this.__pid) + "/quickai/user/avatarV2/cancelTask" + "?sid=" + this.sid + "&timestamp=" + this.timestamp;
        }
    }
}
