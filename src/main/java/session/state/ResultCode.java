package session.state;

/**
 * Codes do not follow declaration order and ERROR is -1, so use getCode rather than ordinal.
 */
public enum ResultCode {
    SUCCESS(0),   // 成功
    OVERTIME(1),  // 超时
    ERROR(-1),    // 错误
    CACHE(2);     // 缓存

    private final int code; // 枚举对应的整数值

    // 构造函数，用于为每个枚举常量绑定一个整数值
    private ResultCode(int code) {
        this.code = code;
    }

    // 获取枚举对应的整数值的方法
    public final int getCode() {
        return code;
    }
}
