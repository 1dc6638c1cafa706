package hybridpage;

/**
 * Keeps the time the page was last shown from; subclasses report the duration.
 */
public class PageDurationTracker implements PageTracker {

    protected long showTimestamp;

    @Override
    public void onPageShow(long timestamp) {
        this.showTimestamp = timestamp;
    }
}
