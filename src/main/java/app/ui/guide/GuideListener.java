/*
 * Callbacks for a guide being shown and dismissed, each given its controller.
 */
package app.ui.guide;

import com.bridania.atp.views.com.app.hubert.guide.core.GuideController;

public interface GuideListener {
    void onGuideShow(GuideController controller);
    void onGuideDismiss(GuideController controller);
}
