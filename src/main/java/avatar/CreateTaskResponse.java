/*
 * Models the reply to starting an avatar task, whose sid is the same kind of long id the get and
 * cancel requests send, and nests the request that sends keywords, model name, original image oid
 * and timestamp to the create endpoint.
 */
package avatar;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.ImageUrlUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.net.config.NetConfigManager;

public class CreateTaskResponse implements Serializable {
    public int status = 0;
    public String statusMsg = "";
    /**
     * Starts at 0, like status, until a reply fills it.
     */
    public long sid = 0;

    public static class CreateTaskRequest extends InputBase {
        public String keywords;
        public String modelName;
        public String origImageOid;
        public long timestamp;

        public static CreateTaskRequest create(String keywords, String modelName, String origImageOid, long timestamp) {
            return new CreateTaskRequest(keywords, modelName, origImageOid, timestamp);
        }

        @Override
        public Map<String, Object> getParams() {
            // Builds a new map on each call; null strings go in as null values, which HashMap
            // accepts, and timestamp is boxed to Long.
            Map<String, Object> params = new HashMap<>();
            params.put("keywords", this.keywords);
            params.put("modelName", this.modelName);
            params.put("origImageOid", this.origImageOid);
            params.put("timestamp", this.timestamp);
            return params;
        }

        /**
         * Every argument is stored as given, with no null or empty checks, so toString and
         * getParams see exactly these values.
         */
        public CreateTaskRequest(String keywords, String modelName, String origImageOid, long timestamp) {
            this.__aClass = CreateTaskResponse.class;
            this.__url = "/quickai/user/avatarV2/createTask";
            this.__pid = "";
            this.__method = 1;
            this.keywords = keywords;
            this.modelName = modelName;
            this.origImageOid = origImageOid;
            this.timestamp = timestamp;
        }

        /**
         * The path must match __url. The string values go through ImageUrlUtil.encode; timestamp
         * is appended as it is.
         */
        @Override
        public String toString() {
            return NetConfigManager.encryptString(this.__pid) + "/quickai/user/avatarV2/createTask" + "?&keywords=" + ImageUrlUtil.encode(this.keywords) + "&modelName=" + ImageUrlUtil.encode(this.modelName) + "&origImageOid=" + ImageUrlUtil.encode(this.origImageOid) + "&timestamp=" + this.timestamp;
        }
    }
}
