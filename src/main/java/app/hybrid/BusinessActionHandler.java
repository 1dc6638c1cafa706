package app.hybrid;

import com.bridania.atp.core.hybrid.actions.BaseBusinessAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe: Business Action 处理器
 */
public interface BusinessActionHandler {
    
    /**
     * 动作处理回调
     * @param phase 阶段
     * @param data 数据
     * @param action 处理Action 
     */
    void handle(String phase, JSONObject data, BaseBusinessAction action) throws JSONException;
}
