package app.pay2;

/**
 * Receives each pay result with the pay type (or status) it came for.
 */
public interface PayStatusListener {
    void onPayStatus(PayResult payState, int status);
}
