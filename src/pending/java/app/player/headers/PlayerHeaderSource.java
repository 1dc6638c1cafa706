/*
 * Contract for applying header settings to a player view and for supplying request headers.
 */
package app.player.headers;

import android.content.Context;
import android.view.View;

import com.baidu.cyberplayer.sdk.h0_2;

import java.util.Map;

public interface PlayerHeaderSource {

    void apply(View videoView, Context context, h0_2 playSource);

    Map<String, String> getHeaders(Context context);
}
