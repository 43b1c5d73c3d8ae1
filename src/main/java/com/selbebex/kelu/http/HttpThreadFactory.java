/*
 * Creates every pool thread as an HttpThread named with a running count: keluHttp #1, keluHttp #2
 * and so on.
 */
package com.selbebex.kelu.http;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 标准库ThreadFactory接口的实现类，用来创建http线程
 */
public class HttpThreadFactory implements ThreadFactory {
  
  /**
   * Atomic so threads created at the same time still get distinct numbers; counting starts at 1.
   */
  private final AtomicInteger threadCount = new AtomicInteger(1);
  
  @Override
  public Thread newThread(Runnable r) {
    // 执行后台任务的线程优先级比UI线程要低
    return new HttpThread(this, r, "keluHttp #" + threadCount.getAndIncrement());
  }
}
