package com.syronix.router;

/**
 * The hybrid router: the route table that maps pages to offline modules. This build loads no
 * route table (pages load from the host), so there is no list to fetch again.
 */
public class RouterManager {

    private static final RouterManager INSTANCE = new RouterManager();

    public static RouterManager instance() {
        return INSTANCE;
    }

    /**
     * Fetches the named router's module list at once, after the debug screen changed the host.
     * Nothing to fetch here: see the class comment.
     */
    public void debugDownloadRouterAtOnce(String routerName) {
    }
}
