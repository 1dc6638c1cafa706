/*
 * Delivers one co_2 event to the player's listener when run. The weak reference is read at that
 * moment, so an event for a collected listener is silently dropped.
 */
package com.component.video;

import com.baidu.mobads.container.util.co_2;
import com.component.player.PlayerEventListener;

class EventRunnable implements Runnable {
    final CyberVideoPlayer owner;

    public EventRunnable(CyberVideoPlayer owner, co_2 event) {
        this.owner = owner;
        this.event = event;
    }

    final co_2 event;

    @Override
    public void run() {
        PlayerEventListener listener = CyberVideoPlayer.getListenerRef(this.owner).get();

        if (listener != null) {
            listener.onEvent(event);
        }
    }
}
