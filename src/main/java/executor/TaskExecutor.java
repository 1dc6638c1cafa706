package executor;

import java.util.concurrent.Executor;

/**
 * An executor that can also run a task later and drop a task that has not run yet.
 */
public interface TaskExecutor extends Executor {

    void postDelayed(Runnable task, long delayMillis);

    void remove(Runnable task);
}
