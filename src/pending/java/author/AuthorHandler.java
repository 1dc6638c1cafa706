/*
 * Receives messages for an AuthorActivity on the looper of the thread that created the handler.
 * Only what 0 is acted on, and its obj is converted to a string for AuthorActivity.c.
 */
package author;

import android.os.Handler;
import android.os.Message;

import com.jdpaysdk.author.AuthorActivity;

public class AuthorHandler extends Handler {
    public final AuthorActivity activity;

    public AuthorHandler(AuthorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            AuthorActivity.c(this.activity, msg.obj.toString());
        }
    }
}
