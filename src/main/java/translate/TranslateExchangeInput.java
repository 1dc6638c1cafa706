/*
 * Describes a request to the translate exchange endpoint, with the response parsed as
 * TranslateResult. The constructor sets the base-class request fields. getParams sends an empty
 * map, while toString builds a path with translateMode, sysChatId and the URL-encoded oid in the
 * query string, prefixed by encryptString of the pid.
 */
package translate;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.ImageUrlUtil;
import com.bridania.atp.activity.search.translate.model.TranslateResult;

import java.util.HashMap;
import java.util.Map;

import app.net.config.NetConfigManager;

public class TranslateExchangeInput extends InputBase {

    /**
     * Factory that passes the open interaction id on as oid.
     */
    public static TranslateExchangeInput create(int translateMode, long sysChatId, String openInteractionId) {
        return new TranslateExchangeInput(translateMode, sysChatId, openInteractionId);
    }

    public final int translateMode;
    public final long sysChatId;
    public final String oid;

    public TranslateExchangeInput(int translateMode, long sysChatId, String oid) {
        __aClass = TranslateResult.class;
        __url = "/quickai/translate/exchange";
        __pid = "";
        __method = 1;
        this.translateMode = translateMode;
        this.sysChatId = sysChatId;
        this.oid = oid;
    }

    @Override
    public Map<String, Object> getParams() {
        // No parameters go in this map; the three values appear only in the string built by
        // toString.
        Map<String, Object> params = new HashMap<>();
        return params;
    }

    @Override
    public String toString() {
        String originalUrl = NetConfigManager.encryptString(__pid) + "/quickai/translate/exchange?&translateMode=" + this.translateMode + "&sysChatId=" + this.sysChatId + "&oid=" + ImageUrlUtil.urlEncode(this.oid);
        return originalUrl;
    }
}
