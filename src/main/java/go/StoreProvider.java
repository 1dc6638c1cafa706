package go;

/**
 * The process's one EventStore.
 */
public class StoreProvider {
    private static final EventStore STORE = new EventStore();

    public static EventStore get() {
        return STORE;
    }
}
