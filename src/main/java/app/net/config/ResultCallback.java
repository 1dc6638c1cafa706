/*
 * Callback that receives one result of the given type.
 */
package app.net.config;

public interface ResultCallback<ResultType> {
    void callback(ResultType result);
}
