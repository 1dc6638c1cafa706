/*
 * Carries a piece of text to the activity from any thread. run wraps the text in a message with
 * what 0, the one code AuthorHandler acts on, and sends it to the handler that AuthorActivity.b
 * returns.
 */
package author;

import android.os.Message;

import com.jdpaysdk.author.AuthorActivity;

public class AuthorMessageTask implements Runnable {
    public final AuthorActivity activity;
    public final String text;

    public AuthorMessageTask(AuthorActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = this.text;
        AuthorActivity.b(this.activity).sendMessage(msg);
    }
}
