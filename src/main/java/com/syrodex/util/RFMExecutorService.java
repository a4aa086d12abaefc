/*
 * The one thread pool of the SDK, for its network work (ad requests, tracking URLs, VAST
 * documents). Its threads are daemons, so they never keep the process alive.
 */
package com.syrodex.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RFMExecutorService {

    private static RFMExecutorService instance;
    private final ExecutorService executorService;

    private RFMExecutorService() {
        executorService = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "RFMExecutor");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static synchronized RFMExecutorService instance() {
        if (instance == null) {
            instance = new RFMExecutorService();
        }
        return instance;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }
}
