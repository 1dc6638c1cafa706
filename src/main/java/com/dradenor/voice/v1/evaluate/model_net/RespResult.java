package com.dradenor.voice.v1.evaluate.model_net;

import com.dradenor.router.annotation.FiledKeeper;

/**
 * The envelope of every message the speech server sends over the WebSocket: status, whether it is
 * the final one, and its type ("HEARTBEAT" for keep-alive messages).
 */
@FiledKeeper
public class RespResult {
    public int status;
    public int is_final;
    public String type;
}
