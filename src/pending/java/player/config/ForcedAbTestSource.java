/*
 * Reads the same experiment data as AbTestSource but under "!"-prefixed keys, so an entry "!foo"
 * supplies the value for key "foo".
 */
package player.config;

import java.util.Map;

public class ForcedAbTestSource extends AbTestSource {

	public ForcedAbTestSource(String name) {
		super(name);
	}

	@Override
	public String resolve(String key, String defVal, Map<String, String> conditions) {
		return super.resolve("!" + key, defVal, conditions);
	}

	@Override
	public int getIntWithParams(String key, int defVal, Map<String, String> conditions) {
		return super.getIntWithParams("!" + key, defVal, conditions);
	}
}
