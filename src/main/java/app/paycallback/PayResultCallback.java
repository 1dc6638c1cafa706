package app.paycallback;

/**
 * Result of one payment: payStatus is the PayResult code (0 paid), code the pay type or status the
 * SDK gave, result the PayResult text.
 */
public interface PayResultCallback {
    void onPayResult(int payStatus, int code, String result);
}
