/*
 * Maps player info codes to co_2 events for its CyberVideoPlayer. Each call is then passed on to
 * w_2, whose result is returned.
 */
package com.component.video;

import com.baidu.cyberplayer.sdk.w_2;
import com.baidu.cyberplayer.sdk.x_2;
import com.baidu.mobads.container.util.co_2;

class PlayerInfoListener implements x_2 {
    final CyberVideoPlayer owner;

    public PlayerInfoListener(CyberVideoPlayer owner) {
        this.owner = owner;
    }

    /*将播放器信息码转为播放事件*/
    @Override
    public boolean onInfo(int what, int extra, Object obj) {
        // Codes 701 and 702 become events 261 and 262, and 10009 becomes 263. Any other code posts
        // nothing.
        switch (what) {
            case 701:
                CyberVideoPlayer.forwardEvent(this.owner, new co_2("player", 261));
                break;
            case 702:
                CyberVideoPlayer.forwardEvent(this.owner, new co_2("player", 262));
                break;
            case 904:
                // Example: two 904 codes for one source post event 260 only once. setVideoPath or
                // reset allows it again.
                if (!CyberVideoPlayer.isErrorReported(this.owner)) {
                    // report only once until the next source or reset
                    CyberVideoPlayer.forwardEvent(this.owner, new co_2("player", 260));
                    CyberVideoPlayer.setErrorReported(this.owner, true);
                }
                break;
            case 10009:
                CyberVideoPlayer.forwardEvent(this.owner, new co_2("player", 263));
                break;

            default:
                break;
        }

        // The result comes from w_2.a whichever branch ran, including the cases that posted an
        // event.
        return w_2.a(this, what, extra, obj);
    }

    @Override
    public boolean onInfo(boolean flag, int what, int extra, Object obj) {
        return w_2.b(this, flag, what, extra, obj);
    }
}
