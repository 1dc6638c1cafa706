package app.config.server;

public final class ServerConfig {
    public static final ServerConfig INSTANCE = new ServerConfig();

    /**
     * Always returns the same fixed base URL; nothing here varies it.
     */
    public final String getBaseUrl() {
        String userBaseUrl = "http://base-server.example";
        return userBaseUrl;
    }
}
