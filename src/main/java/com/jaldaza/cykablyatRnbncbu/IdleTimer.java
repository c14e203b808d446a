package com.jaldaza.cykablyatRnbncbu;

import android.os.SystemClock;

public class IdleTimer {
	private long startTime = SystemClock.elapsedRealtime(); // Reference point that elapsed time is measured from.
    public int timeoutMs;
    boolean armed=false;
    private long now=SystemClock.elapsedRealtime();
    public interface TimeoutListener {
        public abstract void onTimeout();
    }
    TimeoutListener listener;

    public void checkTimeout() {
        if (armed) {
            // Only fires when polled, so it can run late by up to one polling interval.
            if(elapsedMs()>timeoutMs) {
                reset();
                // Cleared before the listener runs, so the listener can call start() to re-arm.
                armed=false; // fire only once per start()
                if(listener!=null) {
                    listener.onTimeout();
                }
            }
        }
    }

    public int elapsedMs() {
        now = SystemClock.elapsedRealtime();
        // The int cast overflows after about 24.8 days.
        return (int)(now - startTime); // time elapsed since timer created or reset
    }

    public void reset() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void start(int timeoutMs, TimeoutListener listener) { // Arms a one-shot timeout.
        reset();
        this.listener = listener;
        this.timeoutMs=timeoutMs;
        armed=true;
    }
}
