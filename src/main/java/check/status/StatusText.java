/*
 * Maps status codes 1 to 3 to fixed labels.
 */
package check.status;

public final class StatusText {
    // 将数字状态转成可读文本
    public static String statusName(int status) {
        // Unknown codes yield the four-letter string "null", not a null reference.
        switch (status) {
            case 1: return "SUCCESS";
            case 2: return "CHEEKING";
            case 3: return "FAILED";
            default: return "null";
        }
    }
}
