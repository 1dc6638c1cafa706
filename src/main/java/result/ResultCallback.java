package result;

import session.state.ResultCode;

/**
 * Told once when the launch config request has ended, with how it ended.
 */
public interface ResultCallback {
    void onLoaded(ResultCode code);
}
