package okhttp3.cronet;

/**
 * Where the network layer's logs and stats go: the error callback set at init
 * (CronetConfig.setErrorCallback). The app sets no remote log channel. Going to the background
 * pauses the success-rate reports.
 */
public final class NetLogger {
    public static final NetLogger INSTANCE = new NetLogger();

    private NetLogger() {
    }

    public static ErrorCallback getErrorCallback() {
        return CronetConfig.getErrorCallback();
    }

    public static LogCallback getLogCallback() {
        return null;
    }

    public void onBackground() {
        SucStatReporter.getInstance().pause();
    }

    public void onForeground() {
        SucStatReporter.getInstance().resume();
    }
}
