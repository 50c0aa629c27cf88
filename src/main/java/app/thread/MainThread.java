/*
 * Tells whether the current thread is the Android main thread by comparing its Looper with the
 * main Looper.
 */
package app.thread;

import android.os.Looper;

import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.BooleanSupplier;

public abstract class MainThread {
  public static final BooleanSupplier mainThreadCheck = () -> Looper.myLooper() == Looper.getMainLooper();

  public static boolean isMainThread() {
    try {
      return mainThreadCheck.getAsBoolean();
    } catch (Throwable e) {
      // Rethrows any failure from the supplier as an unchecked exception.
      throw Exceptions.propagate(e);
    }
  }
}
