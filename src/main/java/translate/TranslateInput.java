/*
 * Describes a request to the translate endpoint, with the response parsed as TranslateResult,
 * carrying translateMode and gtParams. getParams sends both values, and toString repeats them as a
 * query string after the encrypted pid. Only gtParams is URL-encoded, since translateMode is an
 * int.
 */
package translate;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.ImageUrlUtil;
import com.bridania.atp.activity.search.translate.model.TranslateResult;

import java.util.HashMap;
import java.util.Map;

import app.net.config.NetConfigManager;

public class TranslateInput extends InputBase {

    public static TranslateInput create(int translateMode, String gtParams) {
        return new TranslateInput(translateMode, gtParams);
    }

    public final int translateMode;
    public final String gtParams;

    public TranslateInput(int translateMode, String gtParams) {
        __aClass = TranslateResult.class;
        __url = "/quickai/translate";
        __pid = "";
        // Same method code as the exchange and selection requests; the selection-detail request
        // uses 0 instead.
        __method = 1;
        this.translateMode = translateMode;
        this.gtParams = gtParams;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("translateMode", this.translateMode);
        params.put("gtParams", this.gtParams);
        return params;
    }

    @Override
    public String toString() {
        String originalUrl = NetConfigManager.encryptString(__pid) + "/quickai/translate?&translateMode=" + this.translateMode + "&gtParams=" + ImageUrlUtil.urlEncode(this.gtParams);
        return originalUrl;
    }
}
