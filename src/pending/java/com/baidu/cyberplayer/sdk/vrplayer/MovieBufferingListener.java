/*
 * Logs each buffering progress percent through the movie view at level 2, then passes the same
 * percent on to the view's own buffering listener when one is set.
 */
package com.baidu.cyberplayer.sdk.vrplayer;

import com.baidu.cyberplayer.sdk.OnBufferingUpdateListener;

public class MovieBufferingListener implements OnBufferingUpdateListener {
    public final DuMediaMovieView movieView;

    public MovieBufferingListener(DuMediaMovieView movieView) {
        this.movieView = movieView;
    }

    @Override
    public void onBufferingUpdate(final int percent) {
        this.movieView.logMessage(2, String.format("onBufferingUpdate:percent=%d", new Object[]{Integer.valueOf(percent)}));
        // The listener is read from the view on every call, so a listener set later still receives
        // updates, and a null listener means the update is only logged.
        OnBufferingUpdateListener buffetListener = this.movieView.bufferingUpdateListener;
        if (buffetListener != null) {
            buffetListener.onBufferingUpdate(percent);
        }
    }
}
