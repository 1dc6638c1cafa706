package app.tracking2;

import android.app.Activity;

import com.dradenor.doraemon.tracker.config.EventConfiguration;

/**
 * 追踪机器人宿主接口。
 *
 **/
public interface TrackerHost {
    /**
     * 设置用户属性。
     *
     * @param key   键
     * @param value 值
     */
    void setUserProperty(String key, String value);

    /**
     * 跟踪页面。
     *
     * @param activity Activity
     * @param name     页面名称
     */
    void trackPage(Activity activity, String name);

    /**
     * 添加跟踪事件。
     *
     * @param configuration 事件配置
     */
    void addTrackerEvent(EventConfiguration configuration);

    /**
     * 获取来源。
     *
     * @return 来源
     */
    String getSource();

}
