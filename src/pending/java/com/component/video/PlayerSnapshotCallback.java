/*
 * Passes the frame bitmap from the player's snapshot completion straight to the SnapshotListener
 * given to takeSnapshot. It is skipped when that listener is null.
 */
package com.component.video;

import android.graphics.Bitmap;

import com.baidu.cyberplayer.sdk.r0_2;

/*截图回调*/
class PlayerSnapshotCallback implements r0_2 {
    final CyberVideoPlayer owner;

    public PlayerSnapshotCallback(CyberVideoPlayer owner, CyberVideoPlayer.SnapshotListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    final CyberVideoPlayer.SnapshotListener listener;

    @Override
    public void onSnapShotComplete(Bitmap bitmap) {
        if (listener != null) {
            listener.onSnapshot(bitmap);
        }
    }
}
