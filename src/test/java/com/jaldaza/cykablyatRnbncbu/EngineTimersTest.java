/*
 * Checks IdleTimer, LoopProgress and SparkleField by stepping them directly. wait moves
 * Robolectric's main looper clock forward, then polls the timer with checkTimeout.
 */
package com.jaldaza.cykablyatRnbncbu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EngineTimersTest {
    static void wait(IdleTimer timer, int millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        timer.checkTimeout();
    }

    @Test
    public void idleTimerFiresOnceAfterItsTimeoutAndCanBeStartedAgainFromItsListener() {
        IdleTimer timer = new IdleTimer();
        AtomicInteger fired = new AtomicInteger();
        timer.start(1000, new IdleTimer.TimeoutListener() {
            @Override
            public void onTimeout() {
                // Restarts only from the first firing. At 1200 ms it has fired once and restarted,
                // it fires again by 2300 ms, and with no second restart the count stays at 2 after
                // 3400 ms.
                if (fired.incrementAndGet() == 1) timer.start(1000, this);
            }
        });
        wait(timer, 600);
        assertEquals(0, fired.get());
        wait(timer, 600);
        assertEquals(1, fired.get());
        wait(timer, 1100);
        assertEquals(2, fired.get());
        wait(timer, 1100);
        assertEquals(2, fired.get());
    }

    @Test
    public void loopProgressWrapsAtOne() {
        LoopProgress loop = new LoopProgress();
        loop.positions.add(0f);
        loop.speeds.add(0.3f);
        float[] seen = new float[5];
        // Positions grow by 0.3 per advance: 0.3, 0.6, 0.9, 1.2. The value passes 1 for one step,
        // and the next advance resets it to 0 instead of carrying the 0.5 over.
        for (int i = 0; i < 5; i++) {
            loop.advance();
            seen[i] = loop.positions.get(0);
        }
        assertEquals(1.2f, seen[3], 0.001f);
        assertEquals(0f, seen[4], 0);
    }

    @Test
    public void sparkleFieldMovesEveryStepIntervalPlusOneUpdatesAndRespawnsSpentParticles() {
        // The first two updates leave every x unchanged, and the third moves particle 0.
        SparkleField field = new SparkleField(null, 2, 5, 90, 10, 10, 50, 5);
        float[] start = field.xs.clone();
        field.update();
        field.update();
        assertTrue(Arrays.equals(start, field.xs));
        field.update();
        // angle 90 moves right
        assertTrue(field.xs[0] > start[0]);

        // A life of 1 runs out during the next moves, so the particle is respawned with a life of
        // at least 50 and x back within 10.
        field.lives[1] = 1;
        field.update();
        field.update();
        field.update();
        assertTrue(field.lives[1] >= 50 && Math.abs(field.xs[1]) <= 10);
        // more particles than the 100 that the arrays start with
        new SparkleField(null, 2, 5, 90, 10, 10, 50, 150).update();
    }
}
