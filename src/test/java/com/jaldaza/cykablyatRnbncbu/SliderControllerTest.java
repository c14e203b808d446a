/*
 * Robolectric tests that drive SliderController one frame at a time through step(). They check
 * that velocity and acceleration move its position, that position and value animations reach their
 * targets and call the finish listener once per finished animation, and that a touch press and
 * release push a hosted sprite's value up and then back. Every test uses one JewelMinerActivity as
 * the game context and one AtomicInteger that the listener increments, so the count shows how
 * often a callback ran.
 */
package com.jaldaza.cykablyatRnbncbu;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.jaldaza.jewelminer.JewelMinerActivity;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SliderControllerTest {
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own activity
     * and a call count that starts at zero.
     */
    final GameActivity game = Robolectric.buildActivity(JewelMinerActivity.class).setup().get();
    final AtomicInteger calls = new AtomicInteger();
    final SmoothValue.FinishListener count = calls::incrementAndGet;

    /**
     * Hosts a 40x40 sprite so tests can see how the controller's value scales the host's width.
     */
    SliderController withHost(float x, float y) {
        return new SliderController(new AnimatedSprite(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), 40), x, y, game, true);
    }

    static void steps(SliderController controller, int count) {
        for (int i = 0; i < count; i++) controller.step();
    }

    @Test
    public void stepAppliesVelocityAndAcceleration() {
        // A null host is enough here because these tests only read position, not size.
        SliderController controller = new SliderController(null, 10, 20, game, false);
        controller.velocityX = 2;
        controller.accelerationX = 1;
        controller.velocityY = -1;
        steps(controller, 2);
        // Position moves by the current velocity before acceleration is added to it: x goes 10 →
        // 12 (v becomes 3) → 15 (v becomes 4); y goes 20 → 19 → 18.
        assertEquals(15, controller.posX, 0);
        assertEquals(18, controller.posY, 0);
    }

    @Test
    public void animatePositionCallsBackOnceWhenBothAxesHaveSettled() {
        SliderController controller = new SliderController(null, 0, 0, game, false);
        controller.animatePosition(30, 40, 5, count);
        // Five steps are not enough for the callback, even with a duration of 5; after 25 steps in
        // all, both axes sit exactly on target and the callback has run once.
        steps(controller, 5);
        assertEquals(0, calls.get());
        steps(controller, 20);
        assertEquals(30, controller.posX, 0);
        assertEquals(40, controller.posY, 0);
        assertEquals(1, calls.get());

        // Only X changes here, and Y is already at 40; the callback still runs, so an axis that is
        // already on target counts as settled.
        controller.animatePosition(60, 40, 5, count);
        steps(controller, 20);
        assertEquals(60, controller.posX, 0);
        assertEquals(2, calls.get());
    }

    @Test
    public void animateValueToReachesTheValueScalesTheHostAndCallsBack() {
        SliderController controller = withHost(0, 0);
        controller.animateValueTo(150, 10, count);
        steps(controller, 10);
        assertEquals(150, controller.value, 0);
        // A value of 150 against the 40-pixel sprite gives 40 * 150 / 100 = 60, so the value acts
        // as a percentage of the host's rest size.
        assertEquals(60, controller.hostWidth());
        assertEquals(1, calls.get());
    }

    @Test
    public void pressInsideTheHitBoxGrowsAndReleaseSpringsBack() {
        // world position: the hit test goes through the screen's scaling and camera offset
        SliderController controller = withHost(100, 100 + game.y);
        // A press at (300, 300) falls outside the host's hit box, so the value stays at its rest
        // value of 100.
        controller.handleTouchSimple(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0), count);
        steps(controller, 10);
        assertEquals(100, controller.value, 0);

        // A press inside the hit box grows the value to 120, and the release springs it back to
        // 100; the listener is called once over the whole press and release.
        controller.handleTouchSimple(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 120, 0), count);
        steps(controller, 10);
        assertEquals(120, controller.value, 0);
        controller.handleTouchSimple(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 120, 120, 0), count);
        steps(controller, 10);
        assertEquals(100, controller.value, 0);
        assertEquals(1, calls.get());
    }
}
