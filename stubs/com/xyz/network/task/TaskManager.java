// Replacement for the task runner library: runs each worker on a background thread, off the
// calling thread.
package com.xyz.network.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TaskManager-worker");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void run(final Worker worker) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                worker.work();
            }
        });
    }
}
