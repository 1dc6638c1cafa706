/*
 * Holds a remote BitUtils and a local ShareConfig as a DataSource of ShareData; both are given and
 * fixed at construction.
 */
package share;

import config.ShareConfig;
import model.ShareData;
import source.DataSource;

/**
 * 分享session
 */
public final class ShareSessionRepository implements DataSource<ShareData> {
    public final BitUtils remote;
    public final ShareConfig local;

    public ShareSessionRepository(BitUtils remote, ShareConfig local) {
        this.remote = remote;
        this.local = local;
    }
}
