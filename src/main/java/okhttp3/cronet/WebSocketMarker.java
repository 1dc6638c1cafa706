/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package okhttp3.cronet;

public interface WebSocketMarker {

}
