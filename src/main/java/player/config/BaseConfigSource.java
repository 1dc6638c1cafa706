/*
 * Stores the name that sources log and pass on.
 */
package player.config;

public abstract class BaseConfigSource implements ConfigSource {

	public String name;

	public BaseConfigSource(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
