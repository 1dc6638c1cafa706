package hybridpage;

/**
 * Gives a hybrid container its page components. g() is the status handler made for this page.
 */
public interface HybridComponentProvider {

    ActionHandler g();

    PageHandler getPageHandler();

    PageTracker getPageTracker();
}
