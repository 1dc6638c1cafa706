/*
 * Each create method returns null unless a subclass overrides it. Each getter calls its create
 * method and caches what it returns for later calls.
 */
package hybridpage;

/**
 * Makes a page's components once each; subclasses say which.
 */
public abstract class ActionHandlerFactory implements HybridComponentProvider {

    /**
     * This is cached only by checking for null, so a createActionHandler that returns null runs
     * again on every getActionHandler call.
     */
    private ActionHandler actionHandler;
    private PageHandler pageHandler;
    private PageTracker pageTracker;
    /**
     * These flags record that creation already ran, so a null page handler or tracker is cached
     * too and is not created again.
     */
    private boolean pageHandlerMade;
    private boolean pageTrackerMade;

    public ActionHandler createActionHandler() {
        return null;
    }

    public PageHandler createPageHandler() {
        return null;
    }

    public PageTracker createPageTracker() {
        return null;
    }

    @Override
    public ActionHandler getActionHandler() {
        if (actionHandler == null) {
            actionHandler = createActionHandler();
        }
        return actionHandler;
    }

    @Override
    public PageHandler getPageHandler() {
        if (!pageHandlerMade) {
            pageHandler = createPageHandler();
            pageHandlerMade = true;
        }
        return pageHandler;
    }

    @Override
    public PageTracker getPageTracker() {
        if (!pageTrackerMade) {
            pageTracker = createPageTracker();
            pageTrackerMade = true;
        }
        return pageTracker;
    }
}
