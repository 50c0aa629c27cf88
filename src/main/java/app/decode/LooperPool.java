/*
 * Hands out HandlerThread loopers in round-robin. Callers take a growing index from nextIndex and
 * pass it to getLooper, which maps it to a slot modulo the pool size and starts that slot's thread
 * the first time it is needed.
 */
package app.decode;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class LooperPool {  //定义一个按顺序规则分配的线程池
    private static int poolSize = 4;  //设置线程数，最后分配出去的线程handler在4个线程内轮询
    private ArrayList<HandlerThread> threads = new ArrayList<>();
    private AtomicInteger counter = new AtomicInteger(0);

    private LooperPool() {
    }

    private static abstract class Holder {
        private static final LooperPool instance = new LooperPool();
    }

    public static LooperPool getInstance() {
        return Holder.instance;
    }

    /**
     * Indices only grow; callers pass them to getLooper so work spreads round-robin.
     */
    public int nextIndex() {
        return counter.getAndIncrement();
    }

    public Looper getLooper(int index) {
        // Example: with a pool size of 4, index 6 maps to slot 2.
        int slot = index % poolSize;
        // A slot past the end of the list starts and appends a new thread. The main looper is
        // returned if the thread yields no looper.
        if (slot >= threads.size()) {
            HandlerThread thread = new HandlerThread("FrameDecoderExecutor-" + slot);
            thread.start();
            threads.add(thread);
            Looper looper = thread.getLooper();
            return looper != null ? looper : Looper.getMainLooper();
        } else if (threads.get(slot) != null) {
            Looper looper = threads.get(slot).getLooper();
            return looper != null ? looper : Looper.getMainLooper();
        } else {
            return Looper.getMainLooper();
        }
    }

    /**
     * poolSize is static, so this changes the modulus for every caller. Threads that are already
     * started stay in the list.
     */
    public void setPoolSize(int size) {
        poolSize = size;
    }

}
