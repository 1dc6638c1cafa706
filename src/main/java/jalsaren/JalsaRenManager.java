package jalsaren;

/**
 * The hybrid layer's router settings: whether offline routes always load from the network
 * (force online) and which router is in use.
 */
public class JalsaRenManager {

    private static final JalsaRenManager INSTANCE = new JalsaRenManager();

    private final RouterConfig routerConfig = new RouterConfig();
    private final RouterInfo routerInfo = new RouterInfo();

    public static JalsaRenManager getInstance() {
        return INSTANCE;
    }

    public RouterConfig getRouterConfig() {
        return routerConfig;
    }

    public RouterInfo getRouterInfo() {
        return routerInfo;
    }

    public static class RouterConfig {
        private boolean forceOnline;

        public boolean isForceOnline() {
            return forceOnline;
        }

        public void setForceOnline(boolean forceOnline) {
            this.forceOnline = forceOnline;
        }
    }

    public static class RouterInfo {
        /** No route table is loaded in this build (pages load from the host), so no router is named. */
        public String getRouterName() {
            return "";
        }
    }
}
