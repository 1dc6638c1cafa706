/*
 * Enumerates where a payment was started, each with a numeric code and a display text that
 * tracking events use as the source.
 */
package app.pay2;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付来源
 *
 */
public enum PaySource {

    PAY_DEFAULT(-1, "默认"),

    PAY_ACTIVATE_PLAN(0, "套餐页"),

    PAY_SINGLE_ORDER(1, "单次订单"),

    PAY_MONTH(4, "一对一包月"),

    PAY_RENEWALS(5, "包月续费"),

    PAY_TUTOR_FIRST_ORDER(6, "辅导首单订单"),

    PAY_TUTOR_TIMES_ORDER(7, "辅导包次订单"),

    PAY_COMPOSITION_GAME(8, "作文大赛出书订单");

    private int pos;

    private String text;

    PaySource(int pos, String text) {
        this.pos = pos;
        this.text = text;
    }

    /**
     * Rebuilds the map on each call. An unknown code such as 2 returns PAY_DEFAULT (code -1),
     * never null.
     */
    public static PaySource getPaySource(int pos) {

        Map<Integer, PaySource> map = new HashMap<>();

        PaySource[] paySourceArr = PaySource.values();

        for (PaySource pay : paySourceArr) {
            map.put(pay.getPos(), pay);
        }

        if (map.containsKey(pos)) {
            return map.get(pos);
        } else {
            return PAY_DEFAULT;
        }
    }

    public int getPos() {
        return pos;
    }

    public String getText() {
        return text;
    }
}
