package analytics;

import androidx.fragment.app.Fragment;

/**
 * The statistics backend that CommonStatistics hands its events and page times to.
 */
public interface InternalMap {
    boolean isEnabled();

    void onEvent(String id);

    void onEventWithArgs(String id, String... args);

    void onPageStart(Fragment fragment);

    void onPageEnd(Fragment fragment);
}
