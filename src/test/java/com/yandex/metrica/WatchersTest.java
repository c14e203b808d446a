/*
 * Tests two watchers under Robolectric: BackgroundWatcher's delayed background report, timed by
 * advancing the main looper's simulated clock, and AnrWatchdog, which runs on real time and counts
 * main-looper stalls.
 */
package com.yandex.metrica;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yandex.cykablyatRnbncbu.cykablyatRnbncbu.AnrWatchdog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WatchersTest {
    final AtomicInteger foreground = new AtomicInteger(), background = new AtomicInteger();

    void idle(long millis) {
        // Runs the main-looper tasks that fall due within the given span of simulated time, so
        // delays pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void backgroundIsReportedAfterTheDelayAndCancelReportsForeground() {
        BackgroundWatcher watcher = new BackgroundWatcher(1000);
        watcher.addListener(new BackgroundWatcher.BackgroundListener() {
            @Override public void onForeground() { foreground.incrementAndGet(); }
            @Override public void onBackground() { background.incrementAndGet(); }
        });
        watcher.startBackgroundTimer();
        idle(2000);
        assertEquals(0, background.get());

        // Each cancel adds a foreground report. With a 1000 ms delay, the report lands after 900
        // ms but by 1100 ms from this restart.
        watcher.cancelBackgroundTimer();
        watcher.startBackgroundTimer();
        idle(900);
        assertEquals(0, background.get());
        idle(200);
        assertEquals(1, background.get());
        assertEquals(1, foreground.get());

        watcher.cancelBackgroundTimer();
        watcher.startBackgroundTimer();
        idle(500);
        // This cancel comes at 500 ms, before the delay ends, so background stays at 1 and
        // foreground reaches 3.
        watcher.cancelBackgroundTimer();
        idle(1000);
        assertEquals(1, background.get());
        assertEquals(3, foreground.get());
    }

    @Test
    public void mainThreadThatStopsAnsweringIsReportedOnce() throws Exception {
        AtomicInteger reports = new AtomicInteger();
        // The watchdog works on real time, so the test sleeps instead of advancing the looper
        // clock.
        new AnrWatchdog(reports::incrementAndGet).start();
        // answering: the main looper runs what the watchdog posts
        for (long end = System.currentTimeMillis() + 4500; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, reports.get());
        // stalled: nothing runs on the main looper for six checks
        Thread.sleep(6500);
        assertEquals(1, reports.get());
    }
}
