package app.request.factory;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import mh.RequestManager;

/**
 * RequestManager 工厂类
 * 提供创建 RequestManager 实例的静态方法
 *
 */
public class RequestManagerFactory {

    /**
     * 根据 Activity 创建 RequestManager
     *
     * @param activity Activity 实例
     * @return RequestManager 实例
     */
    public static RequestManager create(Activity activity) {
        // Each call builds a new manager tied to the given activity; nothing is cached.
        return new RequestManager(activity);
    }

    /**
     * 根据 Fragment 创建 RequestManager
     *
     * @param fragment Fragment 实例
     * @return RequestManager 实例
     */
    public static RequestManager create(Fragment fragment) {
        // Fragment overload; each call also creates a separate manager.
        return new RequestManager(fragment);
    }
}
