/*
 * Holds the PlayerHeaderSource used for player headers, starting with a default that adds nothing.
 * The static source field can be replaced, and getSource() returns whatever it holds at call time.
 */
package app.player.headers;

import android.content.Context;
import android.view.View;

import com.baidu.cyberplayer.sdk.h0_2;
import com.baidu.pyramid.annotation.Autowired;
import com.baidu.pyramid.annotation.Inject;

import java.util.Map;

@Autowired
public class PlayerHeaderRegistry {
    public static PlayerHeaderSource source = new DefaultPlayerHeaderSource();
    @Inject(force = false)
    public static PlayerHeaderSource getSource() {
        return source;
    }

    /**
     * Default source: apply leaves the view untouched and getHeaders returns null, so callers must
     * handle a null map.
     */
    public static class DefaultPlayerHeaderSource implements PlayerHeaderSource {

        @Override
        public void apply(View videoView, Context context, h0_2 playSource) {
            // Do nothing
        }

        @Override
        public Map<String, String> getHeaders(Context context) {
            return null;
        }
    }
}
