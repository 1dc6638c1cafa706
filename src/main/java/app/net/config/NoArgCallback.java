/*
 * Callback with no arguments and no result.
 */
package app.net.config;

public interface NoArgCallback {
    void call();
}
