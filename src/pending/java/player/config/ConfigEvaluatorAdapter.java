/*
 * Feeds ${ref} substitution by reading the reference through PlayerConfig with empty conditions,
 * so conditional rules never apply.
 */
package player.config;

import java.util.HashMap;

public class ConfigEvaluatorAdapter implements JsonConfigSource.KeyResolver {

	public final PlayerConfig config;

	public ConfigEvaluatorAdapter(PlayerConfig config) {
		this.config = config;
	}

	@Override
	public String resolve(String key) {
		HashMap<String, String> conditions = new HashMap<String, String>();

		return config.getStringWithParams(key, null, conditions);
	}
}
