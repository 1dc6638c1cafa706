/*
 * Static helpers that pass header requests to the source from PlayerHeaderRegistry, and a k1_2
 * implementation that does the same. Each call fetches the source again, so a replaced source
 * takes effect at once.
 */
package app.player.headers;

import android.content.Context;
import android.view.View;

import com.baidu.cyberplayer.sdk.h0_2;
import com.baidu.cyberplayer.sdk.k1_2;

import java.util.Map;

public class PlayerHeaders implements k1_2 {

    public static Map<String, String> getHeaders(final Context context) {
        return PlayerHeaderRegistry.getSource().getHeaders(context);
    }

    public static void applyHeaders(final View videoView, final Context context, final h0_2 playSource) {
        PlayerHeaderRegistry.getSource().apply(videoView, context, playSource);
    }

    /**
     * Returns the same map as getHeaders, including null under the default source.
     */
    @Override
    public Map<String, String> a(Context context) {
        return getHeaders(context);
    }
}
