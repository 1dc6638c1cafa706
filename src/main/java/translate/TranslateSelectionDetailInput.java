/*
 * Describes a request for the detail of a translate selection by chat id, with the response parsed
 * as TranslateWordBean. getParams sends chatId, and toString appends the URL-encoded chatId after
 * the encrypted pid.
 */
package translate;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.ImageUrlUtil;
import com.bridania.atp.activity.search.translate.model.TranslateWordBean;

import java.util.HashMap;
import java.util.Map;

import app.net.config.NetConfigManager;

public class TranslateSelectionDetailInput extends InputBase {

    public static TranslateSelectionDetailInput create(String chatId) {
        return new TranslateSelectionDetailInput(chatId);
    }

    public final String chatId;

    public TranslateSelectionDetailInput(String chatId) {
        __aClass = TranslateWordBean.class;
        __url = "/quickai/translate/selection/detail";
        __pid = "";
        // Unlike the other translate requests, which use method 1 without the flag, this one uses
        // method 0 and sets __forceMethod to true.
        __method = 0;
        __forceMethod = true;
        this.chatId = chatId;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("chatId", this.chatId);
        return params;
    }

    @Override
    public String toString() {
        String originalUrl = NetConfigManager.encryptString(__pid) + "/quickai/translate/selection/detail?&chatId=" + ImageUrlUtil.urlEncode(this.chatId);
        return originalUrl;
    }
}
