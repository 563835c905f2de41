/*
 * Runs Runnables on one app-wide ThreadPoolExecutor that a holder class creates lazily on the
 * first getInstance() call. The pool keeps 3 core threads, queues extra work in an unbounded deque
 * and names its threads from a counter.
 */
package xyz.norrenix.globalbuy.http.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor implements Executor {

    private static final int CORE_POOL_SIZE = 3;
    private static final int MAX_POOL_SIZE = 5;
    private static final int KEEP_ALIVE_TIME = 10;
    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;

    private final BlockingQueue<Runnable> taskQueue;
    private final ThreadFactory threadFactory;
    private final ThreadPoolExecutor threadPool;

    private BackgroundExecutor() {
        // The deque has no capacity bound. Once 3 core threads exist, ThreadPoolExecutor queues
        // further tasks instead of starting threads up to MAX_POOL_SIZE, and it never rejects a
        // task for lack of queue space.
        taskQueue = new LinkedBlockingDeque<Runnable>();
        threadFactory = new NamedThreadFactory();
        threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, KEEP_ALIVE_UNIT, taskQueue, threadFactory);
    }

    public static BackgroundExecutor getInstance() {
        // Reading SingletonHolder.INSTANCE here is what triggers creation of the pool.
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void execute(Runnable runnable) {
        // A null Runnable is rejected here with IllegalArgumentException before the pool sees it.
        if (runnable == null) {
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }
        threadPool.execute(runnable);
    }

    private static class NamedThreadFactory implements ThreadFactory {

        private static final String THREAD_NAME_PREFIX = "android_";
        private int threadCount = 0;

        @Override
        public Thread newThread(Runnable runnable) {
            // The counter increments once per thread, giving the names android_0, android_1 and so
            // on.
            return new Thread(runnable, THREAD_NAME_PREFIX + threadCount++);
        }
    }

    private static class SingletonHolder {
        /**
         * The JVM initializes SingletonHolder only when getInstance first reads INSTANCE, which
         * defers creating the pool and builds it once.
         */
        static BackgroundExecutor INSTANCE = new BackgroundExecutor();
    }
}
