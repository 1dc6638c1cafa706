/*
 * Holds the avatar task lookup reply, a list of ExistListItem entries with status and message, and
 * nests the request that asks the get endpoint for one task by sid.
 */
package avatar;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.bridania.atp.common.net.model.v1.ExistListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.config.NetConfigManager;

public class GetTaskResponse implements Serializable {
    /**
     * Starts as an empty list rather than null, so readers can iterate before any reply fills it.
     */
    public List<ExistListItem> list = new ArrayList<>();
    public int status = 0;
    public String statusMsg = "";

    public static class GetTaskRequest extends InputBase {
        public long sid;

        public static GetTaskRequest create(long sid) {
            return new GetTaskRequest(sid);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("sid", this.sid);
            return params;
        }

        public GetTaskRequest(long sid) {
            this.__aClass = GetTaskResponse.class;
            this.__url = "/quickai/user/avatarV2/getTask";
            this.__pid = "";
            // Unlike the create and cancel requests, uses method 0 and sets __forceMethod.
            this.__method = 0;
            this.__forceMethod = true;
            this.sid = sid;
        }

        @Override
        public String toString() {
            return NetConfigManager.encryptString(this.__pid) + "/quickai/user/avatarV2/getTask" + "?sid=" + this.sid;
        }
    }
}
