/*
 * Logs each completed seek through the movie view at level 1, then notifies the view's
 * seek-complete listener when one is set.
 */
package com.baidu.cyberplayer.sdk.vrplayer;

import com.baidu.cyberplayer.sdk.OnSeekCompleteListener;

public class MovieSeekCompleteListener implements OnSeekCompleteListener {
    public final DuMediaMovieView movieView;

    public MovieSeekCompleteListener(DuMediaMovieView movieView) {
        this.movieView = movieView;
    }

    @Override
    public void onSeekComplete() {
        this.movieView.logMessage(1, "onSeekComplete");
        // The listener is read at call time, so one assigned after construction is still used, and
        // a null listener means only the log entry is written.
        OnSeekCompleteListener seekCompleteListener = this.movieView.seekCompleteListener;
        if (seekCompleteListener != null) {
            seekCompleteListener.onSeekComplete();
        }
    }
}
