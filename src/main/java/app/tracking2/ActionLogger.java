package app.tracking2;

/**
 * 行为日志记录器接口
 */
public interface ActionLogger {
    /**
     * 记录事件
     * @param eventName 事件名称
     * @param priority 优先级
     * @param params 参数列表
     */
    void logEvent(String eventName, int priority, String... params);

    /**
     * 记录值
     * @param key 键
     * @param value 值
     * @param priority 优先级
     */
    void logValue(String key, String value, int priority);
}
