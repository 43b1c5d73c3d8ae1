/*
 * Runs background HTTP work on a fixed thread pool built from HttpThreadFactory threads:
 * constructing an instance creates the pool, and excute queues a Runnable on it until a thread is
 * free.
 */
package com.selbebex.kelu.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * http调用的线程池，将执行的http请求放入线程池队列等待执行，
 * 将http请求封装成Runnable实现类来让线程池执行多线程请求
 */
public class HttpExecutor {
    /**
     * Three threads per available processor, read once when the class loads; a 4-core device gets
     * 12 threads.
     */
    private static final int POOL_SIZE = 3 * Runtime.getRuntime().availableProcessors();
    /**
     * Static and set only by the constructor, so an HttpExecutor must be constructed before excute
     * is called or excute throws NullPointerException.
     */
    private static ExecutorService executor = null;

    public HttpExecutor() {
        HttpThreadFactory threadFactory = new HttpThreadFactory();
        executor = Executors.newFixedThreadPool(POOL_SIZE, threadFactory);
    }

    /**
     * 将http请求交给线程池执行
     * @param task kelu应用中的后台任务类
     */
    public void excute(final Runnable task) {
        executor.execute(task);
    }
}
