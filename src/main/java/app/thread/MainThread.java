package app.thread;

import android.os.Looper;

import functions.MainThreadSupplier;

import threading.ThreadUtils;

public abstract class MainThread {
  /**
   * True only when the calling thread's looper is the main looper. Threads without a looper yield
   * null, so they get false.
   */
  public static final MainThreadSupplier mainThreadCheck = () -> Looper.myLooper() == Looper.getMainLooper();

  public static boolean isMainThread() {
    return ThreadUtils.check(mainThreadCheck);
  }
}
