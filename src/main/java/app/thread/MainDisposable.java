/*
 * Disposable whose cleanup hook, onDispose, runs at most once and always on the Android main
 * thread.
 */
package app.thread;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public abstract class MainDisposable implements Disposable {
  public final AtomicBoolean disposed = new AtomicBoolean();

  public abstract void onDispose();

  @Override
  public final void dispose() {
    // compareAndSet lets only the first dispose call through, even when threads race, so onDispose
    // never runs twice.
    if (disposed.compareAndSet(false, true)) {
      // onDispose 始终在主线程执行
      if (MainThread.isMainThread()) {
        onDispose();
      } else {
        AndroidSchedulers.mainThread().scheduleDirect(this::onDispose);
      }
    }
  }

  @Override
  public final boolean isDisposed() {
    return disposed.get();
  }
}
