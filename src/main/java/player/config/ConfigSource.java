/*
 * Looks up a key's value under conditions, else returns the default.
 */
package player.config;

import java.util.Map;

public interface ConfigSource {

	String resolve(String key, String defVal, Map<String, String> conditions);
}
