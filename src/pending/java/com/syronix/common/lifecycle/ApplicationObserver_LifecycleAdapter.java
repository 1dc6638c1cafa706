/*
 * Dispatches lifecycle events to ApplicationObserver. ON_RESUME calls onResume and ON_STOP calls
 * onStop; any other event, or an ON_ANY pass, does nothing.
 */
package com.syronix.common.lifecycle;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ApplicationObserver_LifecycleAdapter implements GeneratedAdapter {

  public final ApplicationObserver mReceiver;

  public ApplicationObserver_LifecycleAdapter(ApplicationObserver receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
      boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      // When a logger is given, the call runs only if the logger approves it, which keeps a method
      // from running twice for the same event.
      if (!hasLogger || logger.approveCall("onResume", 1)) {
        mReceiver.onResume();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("onStop", 1)) {
        mReceiver.onStop();
      }
      return;
    }
  }
}
