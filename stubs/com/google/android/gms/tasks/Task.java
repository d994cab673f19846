// Stand-in for Google Play services Tasks com.google.android.gms.tasks.Task: a result that comes
// later; its listeners are called on the main thread once it is complete.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<? super TResult>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    Task() {
    }

    public synchronized Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        successListeners.add(listener);
        if (complete) deliver();
        return this;
    }

    public synchronized Task<TResult> addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        if (complete) deliver();
        return this;
    }

    synchronized void setResult(TResult result) {
        this.result = result;
        complete = true;
        deliver();
    }

    synchronized void setException(Exception exception) {
        this.exception = exception;
        complete = true;
        deliver();
    }

    private void deliver() {
        final List<OnSuccessListener<? super TResult>> onSuccess = new ArrayList<>(successListeners);
        final List<OnFailureListener> onFailure = new ArrayList<>(failureListeners);
        successListeners.clear();
        failureListeners.clear();
        final TResult result = this.result;
        final Exception exception = this.exception;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (exception == null) {
                    for (OnSuccessListener<? super TResult> listener : onSuccess) listener.onSuccess(result);
                } else {
                    for (OnFailureListener listener : onFailure) listener.onFailure(exception);
                }
            }
        });
    }
}
