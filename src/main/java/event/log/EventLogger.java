/*
 * Routes events to a shared EventDispatcher, but only when the logging service reports that it is
 * enabled. The dispatcher is built lazily from the IRLogInit service's config unless
 * dispatcherOverride is set, and the enabled flag is computed once and cached. Events whose
 * sendImmediately returns true go through post; the rest go through send.
 */
package event.log;

import com.baidu.homework.common.utils.LazyHolder;
import com.syronix.rlog.logger.BaseEvent;
import com.syronix.rlog.logger.IRLogInit;
import com.dradenor.router.ServiceFactory;

/**
 * 统一的事件埋点上报类
 */
public class EventLogger {

    /**
     * When no IRLogInit service is registered, config stays the defaultConfig result, which is
     * null, so creation throws IllegalArgumentException.
     */
    public static final LazyHolder<EventDispatcher> dispatcherLazy = new LazyHolder<>(new LazyHolder.Factory<EventDispatcher>() {
        @Override
        public EventDispatcher create() {
            IRLogInit rLogInit = ServiceFactory.getService(IRLogInit.class);
            EventConfig config = defaultConfig();
            InternalMap options = defaultOptions();
            if (rLogInit != null) {
                config = withConfig(rLogInit.getConfig());
                options = withOptions(rLogInit.getDelegate());
            }
            if (config == null) {
                throw new IllegalArgumentException("configuration should not be null");
            }
            return new EventDispatcher(config);
        }
    });
    /**
     * When non-null, getDispatcher returns this instead of the lazily built dispatcher.
     */
    public static EventDispatcher dispatcherOverride = null;
    public static Boolean enabled;


    public static EventConfig defaultConfig() {
        return null;
    }

    public static EventConfig withConfig(EventConfig config) {
        return config;
    }

    public static InternalMap defaultOptions() {
        return null;
    }

    public static InternalMap withOptions(InternalMap map) {
        return map;
    }

    public static EventDispatcher getDispatcher() {
        return dispatcherOverride != null ? dispatcherOverride : dispatcherLazy.get();
    }

    /**
     * Double-checked: the first call computes the value under the class lock, and later calls
     * return the cached result even if the service changes afterwards.
     */
    public static boolean isEnabled() {
        if (enabled == null) {
            synchronized (EventLogger.class) {
                if (enabled == null) {
                    enabled = computeEnabled();
                }
            }
        }
        return enabled;
    }

    public static boolean computeEnabled() {
        IRLogInit rLog = ServiceFactory.getService(IRLogInit.class);
        if (rLog != null) {
            return rLog.isEnabled();
        }
        return false;
    }

    /**
     * 事件发送
     */
    public static void send(BaseEvent event) {
        if (isEnabled() && event != null) {
            if (event.sendImmediately()) {
                getDispatcher().post(event);
            } else {
                getDispatcher().send(event);
            }
        }
    }


}
