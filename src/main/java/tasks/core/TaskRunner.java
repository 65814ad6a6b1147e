package tasks.core;

import app.task.Task;
import app.task.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Runs a Callable on an Executor and returns a task for its result. If the
 * executor rejects the work, the exception is set on the task instead.
 */
public final class TaskRunner {

    public final <TResult> Task<TResult> submit(Executor executor, final Callable<TResult> callable) {
        final TaskCompletionSource<TResult> tcs = new TaskCompletionSource<>();

        // An executor that throws, such as by rejecting the work, fails the returned task instead
        // of throwing to the caller.
        try {
            executor.execute(new CallableRunnable(tcs, callable));
        } catch (Exception e) {
            tcs.setException(e);
        }

        return tcs.task;
    }

}
