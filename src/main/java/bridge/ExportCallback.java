package bridge;

/**
 * Hands a host's result (1 done, 0 not) back to the hybrid page.
 */
public interface ExportCallback {
    void exportCallback(int result);
}
