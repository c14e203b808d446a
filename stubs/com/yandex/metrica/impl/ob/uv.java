// Stand-in for the AppMetrica core library's scheduler: runs tasks on the main thread.
package com.yandex.metrica.impl.ob;

import android.os.Handler;
import android.os.Looper;

public class uv {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Runs the task after the delay. */
    public void a(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    /** Cancels the task if it has not run yet. */
    public void b(Runnable task) {
        handler.removeCallbacks(task);
    }
}
