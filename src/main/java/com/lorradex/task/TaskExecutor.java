/*
 * Hands each posted task to one shared cached pool, which reuses idle threads; they are daemons,
 * so pending tasks do not keep the JVM running.
 */
package com.lorradex.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs posted tasks on background threads. */
public class TaskExecutor {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "lorradex-task");
        thread.setDaemon(true);
        return thread;
    });

    public static void post(Runnable task){
        EXECUTOR.execute(task);
    }
}
