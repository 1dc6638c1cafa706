/*
 * Ties one note to a share session. The id comes from XhsShareSdkTools.generateSessionId, and a
 * ShareSessionStore is created under that id. The sharing flag starts false and can be changed by
 * callers.
 */
package share;

import com.xingin.xhssharesdk.XhsShareSdkTools;
import com.xingin.xhssharesdk.model.sharedata.XhsNote;

import session.ShareSessionStore;

/**
 * 分享Session
 */
public final class ShareSession {
    public final String sessionId;
    public final ShareSessionStore session;
    public boolean sharing = false;

    public ShareSession(XhsNote xhsNote) {
        sessionId = XhsShareSdkTools.generateSessionId(xhsNote);
        session = new ShareSessionStore(sessionId);
    }
}
