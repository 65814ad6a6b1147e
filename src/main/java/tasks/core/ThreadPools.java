package tasks.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * A singleton holder for common thread pool-related configurations, including a main thread
 * {@link Executor}, which executes the given Runnable on the main thread.
 */
public final class ThreadPools {

    public static final ThreadPools INSTANCE = new ThreadPools();

    public static final int CORE_POOL_SIZE;

    public static final int MAX_POOL_SIZE;

    public final MainThreadExecutor mainExecutor = new MainThreadExecutor();

    static {
        // Sizes follow the processor count read once at class load; with 4 processors
        // CORE_POOL_SIZE is 5 and MAX_POOL_SIZE is 9.
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        CORE_POOL_SIZE = availableProcessors + 1;
        MAX_POOL_SIZE = availableProcessors * 2 + 1;
    }

    public static final class MainThreadExecutor implements Executor {
        @Override
        public final void execute(Runnable command) {
            // A Handler on the main looper is created per call, so every command runs on the main
            // thread whatever thread calls execute.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(command);
        }
    }

}
