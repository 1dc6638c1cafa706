/*
 * Marks key-value stores by extending KeyValueAccessor without adding methods.
 */
package app.kv;

public interface KeyValueStore extends KeyValueAccessor {
}
