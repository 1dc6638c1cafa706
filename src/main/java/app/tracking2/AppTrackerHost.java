package app.tracking2;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.dradenor.nlog.config.TrackerConfiguration;

import java.util.HashMap;

/**
 * 应用追踪宿主接口
 * 提供应用数据追踪所需的宿主方法
 *
 **/
public interface AppTrackerHost {

    /**
     * 初始化追踪器
     *
     * @param context 上下文
     */
    void initialize(Context context);

    /**
     * 开始追踪
     *
     * @param context 上下文
     */
    void startTracking(Context context);

    /**
     * 获取渠道ID
     *
     * @return 渠道ID
     */
    String getChannel();

    /**
     * 获取设备ID
     *
     * @return 设备ID
     */
    String getDeviceId();

    /**
     * 获取应用版本
     *
     * @return 应用版本
     */
    String getAppVersion();

    /**
     * 获取追踪器配置
     *
     * @return 追踪器配置信息
     */
    TrackerConfiguration getTrackerConfig();

    /**
     * 获取用户ID
     *
     * @return 用户ID
     */
    String getUid();

    /**
     * 获取会话ID
     *
     * @return 会话ID
     */
    String getSessionId();

    /**
     * 获取推荐来源
     *
     * @return 推荐来源
     */
    String getReferrer();

    /**
     * 是否启用追踪
     *
     * @return 是否启用
     */
    boolean isEnabled();

    /**
     * 设置额外参数
     *
     * @param params 额外参数
     */
    void setExtraParams(HashMap<String, Object> params);

    /**
     * 获取应用密钥
     *
     * @return 应用密钥
     */
    String getAppKey();

    /**
     * 获取用户CUID
     *
     * @return 用户CUID
     */
    String getCuid();

    /**
     * 获取平台信息
     *
     * @return 平台信息
     */
    String getPlatform();

    /**
     * Fragment显示回调
     *
     * @param fragment 显示的Fragment
     */
    void onFragmentShown(Fragment fragment);

    /**
     * Fragment隐藏回调
     *
     * @param fragment 隐藏的Fragment
     */
    void onFragmentHidden(Fragment fragment);
}
