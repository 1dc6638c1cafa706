package hybridpage;

/**
 * Told when the container's page is shown, with the time its load began.
 */
public interface PageTracker {

    void onPageShow(long timestamp);
}
