/*
 * Singleton whose getBaseUrl returns one constant base server address.
 */
package app.config.server;

public final class ServerConfig {
    public static final ServerConfig INSTANCE = new ServerConfig();

    public final String getBaseUrl() {
        return "http://base-server.example";
    }
}
