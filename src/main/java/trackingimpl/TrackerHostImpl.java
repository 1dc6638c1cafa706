package trackingimpl;

import android.app.Activity;

import com.dradenor.doraemon.tracker.config.EventConfiguration;
import com.dradenor.nlog.statistics.Statistics;

import app.tracking2.TrackerHost;

/**
 * TrackerHost service: user properties become NLog global properties, pages and tracker events are
 * sent as NLog statistics events.
 */
public class TrackerHostImpl implements TrackerHost {
    private String source = "";

    @Override
    public void setUserProperty(String key, String value) {
        Statistics.setGlobalProperties(key, value);
    }

    @Override
    public void trackPage(Activity activity, String name) {
        source = name;
        Statistics.onNlogStatEvent("page", "name", name, "activity", activity.getClass().getSimpleName());
    }

    @Override
    public void addTrackerEvent(EventConfiguration configuration) {
        Statistics.onNlogStatEvent(configuration.getEventType(), "pid", configuration.getPid(),
                "eid", configuration.getEid(), "url", configuration.getUrl());
    }

    /** The page last tracked. */
    @Override
    public String getSource() {
        return source;
    }
}
