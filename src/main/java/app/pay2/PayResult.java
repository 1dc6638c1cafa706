/*
 * Enumerates payment outcomes, each with a numeric code and a display text, and maps a code back
 * to its constant.
 */
package app.pay2;

import java.util.HashMap;
import java.util.Map;

/**
 * desc   : 支付结果
 *
 */
public enum PayResult {

    PAY_SUCCESS(0, "支付成功"),

    PAY_FAIL(1, "支付失败"),

    PAY_CANCEL(2, "取消支付"),

    PAY_NOT_SUPPORT_PAT(4, "当前收银台sdk不支持这个支付方式"),

    PAY_EMPTY_PARAM(5, "支付参数为空"),

    PAY_FAIL_PARAM(6, "支付参数错误"),

    PAY_FAIL_CLIENT_NO_SUPPORT_API(7, "第三方sdk不支持支付api"),

    PAY_FAIL_CLIENT_NO_INSTALL(8, "第三方客户端未安装"),

    PAY_FAIL_SCHEME_IS_EMPTY(10, "缺少scheme"),

    PAY_FAIL_LOW_VERSION(11, "客户端版本太低"),


    PAY_FAIL_NET(12, "网络错误"),

    PAY_JD_NOTHING(13, "无操作"),

    /**
     * Its code matches the Alipay response code checked in PayCallbackHandler; its text is
     * overwritten with that response's sub_code.
     */
    PAY_ZFB_PUNISHED(40006, "isv.app-api-punished");

    private int pos;

    private String text;

    PayResult(int pos, String text) {
        this.pos = pos;
        this.text = text;
    }

    /**
     * Builds the code map anew on each call, so each lookup costs one pass over the constants. A
     * code with no constant, such as 3 or 9, returns PAY_FAIL.
     */
    public static PayResult getPaySource(int pos) {

        Map<Integer, PayResult> map = new HashMap<>();

        PayResult[] paySourceArr = PayResult.values();

        for (PayResult pay : paySourceArr) {
            map.put(pay.getPos(), pay);
        }

        if (map.containsKey(pos)) {
            return map.get(pos);
        } else {
            return PAY_FAIL;
        }
    }

    public int getPos() {
        return pos;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
