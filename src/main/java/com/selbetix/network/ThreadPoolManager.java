/*
 * Holds one shared executor whose core and maximum size are both twice the processor count.
 * Waiting tasks go into a priority queue that orders them by hash code rather than by arrival. If
 * the executor has been shut down, execute replaces it with a new one that uses the same queue.
 */
package com.selbetix.network;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    private static final ThreadPoolManager instance = new ThreadPoolManager();
    private volatile ThreadPoolExecutor executor;
    public int poolSize;
    private PriorityBlockingQueue<Runnable> taskQueue;

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    private ThreadPoolManager() {
        this.poolSize = 0;
        this.poolSize = Runtime.getRuntime().availableProcessors();
        Comparator<Runnable> cmp = new Comparator<Runnable>() {
            @Override
            public int compare(Runnable runnable, Runnable runnable2) {
                return compareByHash(runnable, runnable2);
            }

            public int compareByHash(Runnable object1, Runnable object2) {
                // Never returns 0: equal hashes give -1 in both directions, and order follows
                // hashCode, not submission time.
                return object1.hashCode() > object2.hashCode() ? 1 : -1;
            }
        };
        // The capacity is only a starting size, since PriorityBlockingQueue grows; with 4
        // processors it starts at 40 and runs 8 threads.
        this.taskQueue = new PriorityBlockingQueue<>(this.poolSize * 10, cmp);
        // Core size equals maximum size, so the 8-second keep-alive does not end core threads
        // unless core timeout is enabled.
        this.executor = new ThreadPoolExecutor(this.poolSize * 2, this.poolSize * 2, 8, TimeUnit.SECONDS, this.taskQueue, new ThreadPoolExecutor.CallerRunsPolicy());
    }

    public void shutdown() {
        if (!this.executor.isShutdown()) {
            // shutdownNow interrupts running tasks and takes queued ones out of the shared queue;
            // the returned list is discarded here.
            this.executor.shutdownNow();
        }
    }

    public void execute(Runnable task) {
        // The check and the replacement happen under the lock, so concurrent callers create only
        // one new executor, and the volatile field publishes it.
        synchronized (this) {
            if (this.executor.isShutdown()) {
                this.executor = new ThreadPoolExecutor(this.poolSize * 2, this.poolSize * 2, 8, TimeUnit.SECONDS, this.taskQueue, new ThreadPoolExecutor.CallerRunsPolicy());
            }
        }
        this.executor.execute(task);
    }
}
