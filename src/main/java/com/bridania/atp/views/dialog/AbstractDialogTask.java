/*
 * Wraps one dialog step: start() marks it running and hands the stored context to the subclass's
 * onStart, and finish() ends it.
 */
package com.bridania.atp.views.dialog;

import android.content.Context;

import com.dradenor.permission.CallBack;

public abstract class AbstractDialogTask {
    public boolean running = false;
    public int mode;

    public CallBack<Boolean> callback;
    public Context context;

    public AbstractDialogTask(int mode, Context context){
        this.mode = mode;
        this.context = context;
    }

    public abstract void onStart(Context context);

    public abstract void onFinish(boolean result);

    /**
     * Clears running before onFinish and the callback, so both already see the task as stopped; a
     * null callback is skipped.
     */
    public final void finish(boolean result){
        running = false;
        onFinish(result);

        if(callback != null){
            callback.call(result);
        }
    }


    public final void start() {
        running = true;
        onStart(context);
    }

}
