package bridge;

/**
 * Prints the hybrid layer's statistics events: the page, the event id and its params.
 */
public interface LogPrinter {
    void print(String pid, String logid, String... args);
}
