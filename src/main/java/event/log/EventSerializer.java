/*
 * Serializes a BaseEvent to a JSON string through the Gson helper.
 */
package event.log;

import com.syronix.rlog.logger.BaseEvent;
import com.dradenor.gson.GsonUtils;

/**
 * EventLog序列化
 */
public class EventSerializer {
    public static String toJson(BaseEvent event) {
        return GsonUtils.toJson(event);
    }
}
