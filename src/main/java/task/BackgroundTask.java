package task;

/**
 * A piece of work for {@link AsyncRunner}. It is also a Runnable, so it can be posted to a Handler.
 */
public abstract class BackgroundTask implements Runnable {

    public abstract void work();

    @Override
    public void run() {
        work();
    }
}
