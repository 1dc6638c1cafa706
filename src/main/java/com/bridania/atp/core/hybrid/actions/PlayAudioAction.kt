/*
 * Forwards an audio command from the page to AudioPlayerService as a map. For the "feed" action,
 * the base64 text in "data" is first decoded to bytes, so the service gets raw audio rather than
 * text.
 */
package com.bridania.atp.core.hybrid.actions

import android.util.Base64
import com.baidu.homework.common.ui.widget.HybridWebView
import com.dradenor.annotation.FeAction
import app.util.jsonToMap
import audio.player.AudioPlayerService
import hybrid.ActionContext
import org.json.JSONObject

@FeAction(name = "audioPlayerAction")
class PlayAudioAction: BaseBusinessAction() {
    override fun action(
        activity: ActionContext?, params: JSONObject?, actionCallback: HybridWebView.ActionCallback?
    ) {
        super.action(activity, params, actionCallback)
        try {
            val action = params?.optString("action")
            var b64Str = params?.optString("data")
            if (action == "feed") {
                val decoded = Base64.decode(b64Str, Base64.DEFAULT)
                // Replacing "data" in the same JSONObject means jsonToMap carries the byte array
                // instead of the string.
                params!!.put("data", decoded)
            }
            var commandParams = params?.jsonToMap()
            AudioPlayerService.handleCommand(commandParams);

        } catch (e: Exception) {
            // Bad base64 or a failing service call is only logged, and the page receives no
            // callback.
            e.printStackTrace()
        }
    }

}
