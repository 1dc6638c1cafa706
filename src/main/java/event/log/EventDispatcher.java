/*
 * Queues events on one single-thread scheduled executor, so serialization and writes run off the
 * caller's thread in the order they were submitted. Each task calls the onSend hook first, then
 * serializes the event to JSON and writes it only when the result is non-empty. post writes to the
 * config's instantSink, while send writes to the sink field.
 */
package event.log;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.syronix.rlog.logger.BaseEvent;

import eventsink.EventSink;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class EventDispatcher {
    /**
     * Copied from config.sink in the constructor and read when each send task runs, so reassigning
     * it redirects later send tasks but not post.
     */
    public EventSink sink;

    @NonNull
    public ScheduledExecutorService executor;

    private final EventConfig config;

    public EventDispatcher(@NonNull EventConfig config) {
        this.config = config;
        this.sink = config.sink;
        this.executor = Executors.newSingleThreadScheduledExecutor();
    }

    public static EventConfig getConfig(EventDispatcher dispatcher) {
        return dispatcher.config;
    }

    /**
     * 处理需要立即发送的事件 (written to the config's instant sink)
     */
    public void post(@NonNull final BaseEvent event) {
        if (event == null) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                onSend(event);
                String eventData = EventSerializer.toJson(event);
                if (!TextUtils.isEmpty(eventData)) {
                    getConfig(EventDispatcher.this).instantSink.write(eventData);
                }
            }
        });
    }

    /**
     * Empty hook that runs on the executor thread before each event is serialized; subclasses can
     * override it.
     */
    public void onSend(BaseEvent event) {

    }

    /**
     * 将序列化后的事件写入EventSink
     */
    public void send(@NonNull final BaseEvent event) {
        if (event == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                onSend(event);
                String eventData = EventSerializer.toJson(event);
                if (!TextUtils.isEmpty(eventData)) {
                    sink.write(eventData);
                }
            }
        });
    }
}
