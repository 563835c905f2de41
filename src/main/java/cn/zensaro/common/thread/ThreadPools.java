package cn.zensaro.common.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * The executors that callbacks run on: the main thread, or a shared background pool.
 */
public final class ThreadPools {

    public static final Executor uiExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    public static final ExecutorService backgroundExecutor = Executors.newCachedThreadPool();

    private ThreadPools() {
    }

    public static <T> Future<T> submit(Callable<T> task, Executor executor) {
        FutureTask<T> future = new FutureTask<>(task);
        executor.execute(future);
        return future;
    }
}
