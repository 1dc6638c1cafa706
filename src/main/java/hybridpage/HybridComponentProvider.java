package hybridpage;

/**
 * Gives a hybrid container its page components. getActionHandler() is the status handler made for
 * this page.
 */
public interface HybridComponentProvider {

    ActionHandler getActionHandler();

    PageHandler getPageHandler();

    PageTracker getPageTracker();
}
