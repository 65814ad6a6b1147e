/*
 * Holds one shared set of executors: a thread pool sized by ThreadPools constants, an executor
 * that runs work on the calling thread, and the main-thread executor taken from ThreadPools.
 */
package app.task;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tasks.core.ThreadPools;

public final class TaskExecutors {
	public static final TaskExecutors instance = new TaskExecutors();
	public final ImmediateExecutor immediateExecutor;
	public final ThreadPoolExecutor threadPool;
	public final ThreadPools.MainThreadExecutor executor;

	public TaskExecutors() {
		// With an unbounded queue, extra tasks wait in the queue instead of starting threads
		// beyond the core size. Because core threads may time out, idle threads end after one
		// second.
		threadPool = new ThreadPoolExecutor(ThreadPools.CORE_POOL_SIZE, ThreadPools.MAX_POOL_SIZE, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
		threadPool.allowCoreThreadTimeOut(true);
		immediateExecutor = new ImmediateExecutor();
		executor = ThreadPools.INSTANCE.mainExecutor;
	}

	/** Runs each command directly on the calling thread. */
	public static final class ImmediateExecutor implements Executor {
		@Override
		public final void execute(Runnable r) { r.run(); }
	}
}
