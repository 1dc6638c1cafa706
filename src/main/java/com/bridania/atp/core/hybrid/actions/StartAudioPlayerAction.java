/*
 * Starts the shared AudioPlayerService with the page's JSON payload converted to a map, then
 * streams each player state event back into a web view. Each event is sent as JavaScript built by
 * JsBridge with the action "audioPlayerState". The web view is first stored in the WebViewHolder
 * singleton and read from it again for every event, so events reach whichever view the holder
 * holds at that moment. Nothing starts when the payload or the action's web view is null.
 */
package com.bridania.atp.core.hybrid.actions;

import audio.player.AudioPlayerService;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.bridania.atp.utils.MainThreadPoster;
import com.syronix.common.web.WebView;
import com.dradenor.annotation.FeAction;
import com.dradenor.gson.GsonUtils;
import app.util.AndroidKt;
import app.bridge.JsBridge;
import app.speech.WebViewHolder;

import io.flutter.plugin.common.EventChannel;

import java.util.Map;

import hybrid.ActionContext;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "startAudioPlayer")
public final class StartAudioPlayerAction extends BaseBusinessAction {

    @Override
    public void action(ActionContext context, JSONObject data, HybridWebView.ActionCallback callback) throws JSONException {
        super.action(context, data, callback);
        if (data != null) {
            if (getWebView() != null) {
                Map<String, Object> map = AndroidKt.jsonToMap(data);
                WebView webView = getWebView();
                if (webView != null) {
                    // Storing the view replaces any view kept by an earlier call, so sinks from
                    // earlier calls also report to this view from now on.
                    WebViewHolder.INSTANCE.setWebView(webView);
                }
                AudioPlayerService.INSTANCE.startPlayer(map, new EventChannel.EventSink() {
                    public void success(final Object event) {
                        // MainThreadPoster runs the script injection on the main thread with no
                        // delay; null events and scripts that fail to build are skipped.
                        MainThreadPoster.INSTANCE.postDelayed(0L, () -> {
                            if (event != null) {
                                String js = JsBridge.INSTANCE.newBuilder()
                                        .action("audioPlayerState").setData(GsonUtils.toJson(event))
                                        .build();
                                if (js != null) {
                                    WebView webView = WebViewHolder.INSTANCE.getWebView();
                                    if (webView != null) {
                                        webView.loadUrl(js);
                                    }
                                }
                            }
                        });
                    }

                    // End of stream and errors are ignored, so the page receives only success
                    // events.
                    public void endOfStream() {
                    }

                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                    }
                });
            }

        }
    }
}
