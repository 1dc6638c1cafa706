package bridge;

/**
 * Where the hybrid layer writes its log lines.
 */
public interface HybridLogger {
    void debug(String msg);

    void error(String error);
}
