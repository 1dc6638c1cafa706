package app.webbridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The sending side of a chat page as the input panels see it: whether the page is ready to take a
 * message, and an asynchronous check whether sending (or recording) is allowed now.
 */
public interface SendChecker {
    boolean isReady();

    void checkCanSend(Function1<? super Boolean, Unit> callback);
}
