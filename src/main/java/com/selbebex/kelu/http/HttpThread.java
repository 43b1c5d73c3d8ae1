/*
 * Pool thread that lowers itself to Android's background priority and then runs the task it was
 * built with.
 */
package com.selbebex.kelu.http;

import android.os.Process;

/**
 * 标准库Thread的子类，用来执行http请求
 */
class HttpThread extends Thread {
  final HttpThreadFactory threadFactory;

  HttpThread(HttpThreadFactory aThreadFactory, Runnable r, String name) {
    super (r, name);
    threadFactory = aThreadFactory;
  }

  @Override
  public void run() {
    // Set inside run, so the priority applies to this pool thread itself and not to the thread
    // that created it.
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    // 方法调用顺序如下：
    // Thread.run() -> Runnable.run()
    super.run();
  }
}
