/*
 * Runs the callable and records either its return value or its thrown exception on the
 * TaskCompletionSource.
 */
package tasks.core;

import app.task.TaskCompletionSource;

import java.util.concurrent.Callable;

public final class CallableRunnable implements Runnable {

    public final TaskCompletionSource tcs;
    public final Callable callable;

    public CallableRunnable(TaskCompletionSource tcs, Callable callable) {
        this.tcs = tcs;
        this.callable = callable;
    }

    @Override
    public final void run() {
        try {
            tcs.setResult(callable.call());
        } catch (Exception e) {
            // pass on the exception
            tcs.setException(e);
        }
    }
}
