package crypto;

/**
 * Decrypts data the server encrypted with the session key of the sign library (BaseUtil). That
 * library's native part is not in this app, so no session is ever set up: data is returned as it
 * came, and reset() (after an environment switch or a sign error) has no session to drop.
 */
public class CryptoManager {
    private static final CryptoManager INSTANCE = new CryptoManager();

    public static CryptoManager getInstance() {
        return INSTANCE;
    }

    public void reset() {
    }

    public String decrypt(String data) {
        return data;
    }
}
