package tasks.core;

import app.task.Task2;
import app.task.TaskCompletionSource2;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Runs a Callable on an Executor and returns a task for its result. If the
 * executor rejects the work, the exception is set on the task instead.
 */
public final class TaskRunner {

    public final <TResult> Task2<TResult> submit(Executor executor, final Callable<TResult> callable) {
        final TaskCompletionSource2<TResult> tcs = new TaskCompletionSource2<>();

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
