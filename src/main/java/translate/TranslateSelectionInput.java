/*
 * Describes a request that sends gtParams to the translate selection endpoint, with the reply
 * parsed as TranslateWordBean. getParams carries gtParams as its only parameter, and toString
 * repeats it URL-encoded after the encrypted pid.
 */
package translate;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.ImageUrlUtil;
import com.bridania.atp.activity.search.translate.model.TranslateWordBean;

import java.util.HashMap;
import java.util.Map;

import app.net.config.NetConfigManager;

public class TranslateSelectionInput extends InputBase {

    /**
     * Static factory equivalent to calling the constructor.
     */
    public static TranslateSelectionInput create(String gtParams) {
        return new TranslateSelectionInput(gtParams);
    }

    public final String gtParams;

    public TranslateSelectionInput(String gtParams) {
        __aClass = TranslateWordBean.class;
        __url = "/quickai/translate/selection";
        __pid = "";
        __method = 1;
        this.gtParams = gtParams;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("gtParams", this.gtParams);
        return params;
    }

    @Override
    public String toString() {
        String originalUrl = NetConfigManager.encryptString(__pid) + "/quickai/translate/selection?&gtParams=" + ImageUrlUtil.urlEncode(this.gtParams);
        return originalUrl;
    }
}
