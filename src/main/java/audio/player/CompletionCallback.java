/*
 * Defines a single callback to signal that some work has finished.
 */
package audio.player;

public interface CompletionCallback {

    /**
     * 完成回调
     */
    void onComplete();
}
