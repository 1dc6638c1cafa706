/*
 * Empty marker interface with no methods; implementers are tagged by type alone.
 */
package okhttp3.cronet;

public interface CronetTag {

}
