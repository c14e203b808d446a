/*
 * Draws engine sprites and a meter bar into a 320 by 200 bitmap with native graphics, then reads
 * sizes, frame indexes and pixels back. JUnit creates a new instance per test, so each test starts
 * with a blank screen.
 */
package com.jaldaza.cykablyatRnbncbu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;

import com.jaldaza.jewelminer.JewelMinerActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineDrawingTest {
    final Bitmap screen = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
    final Canvas canvas = new Canvas(screen);

    static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void bitmapSpriteKeepsItsAspectRatioScalesFromTheOriginalRotatesAndCopies() {
        // A target size of 100 sets the width, and the 2:1 bitmap keeps its ratio, giving 100 by
        // 50.
        AnimatedSprite sprite = new AnimatedSprite(solid(400, 200, Color.RED), 100);
        assertEquals(100, sprite.getWidth());
        assertEquals(50, sprite.getHeight());
        // Scales are percentages of the constructed size: 50 makes 100 by 50 into 50 by 25, and
        // 200 on the copy below gives 200 wide.
        sprite.setScaleFromOriginal(50);
        assertEquals(50, sprite.getWidth());
        assertEquals(25, sprite.getHeight());
        sprite.setRotation(90);
        assertEquals(50, sprite.getWidth());
        assertEquals(100, sprite.getHeight());

        // The copy scales independently, so the original still reports 50 wide afterwards.
        AnimatedSprite copy = sprite.copy();
        assertEquals(50, copy.getWidth());
        copy.setScaleFromOriginal(200);
        assertEquals(200, copy.getWidth());
        assertEquals(50, sprite.getWidth());

        // a negative target size keeps the bitmap, and scales go from its own width
        AnimatedSprite kept = new AnimatedSprite(solid(40, 20, Color.RED), -1);
        kept.setScale(50);
        assertEquals(20, kept.getWidth());
        kept.setScaleFromOriginal(200);
        assertEquals(40, kept.getHeight());
    }

    @Test
    public void spriteSheetIsCutIntoFramesThatAdvanceWhileDrawn() {
        Bitmap sheet = solid(10, 140, Color.BLUE);
        // A 10 by 140 sheet cut into 14 frames gives 10 by 10 frames with -1 keeping their size.
        AnimatedSprite sprite = new AnimatedSprite(sheet, -1, 1, 14, 400);
        assertEquals(14, sprite.scaledFrames.length);
        assertEquals(10, sprite.getWidth());
        assertEquals(10, sprite.getHeight());
        // The frame count comes from the argument: a 30 by 30 sheet asked for 7 frames holds
        // exactly 7.
        assertEquals(7, new AnimatedSprite(solid(30, 30, Color.BLUE), -1, 3, 7, 0).scaledFrames.length);

        // Frame changes follow the looper's clock, which only advances when the test idles it.
        ShadowLooper.idleMainLooper(501, TimeUnit.MILLISECONDS);
        sprite.draw(canvas, 0, 0);
        sprite.draw(canvas, 0, 0);
        assertEquals(1, sprite.frameIndex);
        ShadowLooper.idleMainLooper(101, TimeUnit.MILLISECONDS);
        sprite.draw(canvas, 0, 0);
        assertEquals(2, sprite.frameIndex);
    }

    @Test
    public void textAndShapeSpritesReportTheirSizeAndDraw() {
        AnimatedSprite text = new AnimatedSprite("Score", 40, Typeface.DEFAULT, Color.WHITE);
        assertTrue(text.getWidth() > text.getHeight() && text.getHeight() > 10);
        text.draw(canvas, 0, 0);
        boolean drawn = false;
        // Scans the row through the text's middle for any white pixel, since glyph shapes leave
        // gaps.
        for (int x = 0; x < text.getWidth(); x++) drawn |= screen.getPixel(x, text.getHeight() / 2) == Color.WHITE;
        assertTrue(drawn);
        assertEquals(text.getWidth(), text.copy().getWidth());

        // Shape 1 drawn in a 40 by 40 box at (200,100): its centre (220,120) is blue, while
        // (202,102), inside the box corner but outside the circle, stays transparent.
        AnimatedSprite circle = new AnimatedSprite("", 1, Typeface.DEFAULT, 0);
        circle.setShape(1, Color.BLUE, 40, 40);
        assertEquals(40, circle.getWidth());
        circle.draw(canvas, 200, 100);
        assertEquals(Color.BLUE, screen.getPixel(220, 120));
        assertEquals(0, screen.getPixel(202, 102));
    }

    @Test
    public void tintColoursTheSpriteUntilCleared() {
        AnimatedSprite sprite = new AnimatedSprite(solid(20, 20, Color.RED), 20);
        sprite.setTint(Color.GREEN);
        assertTrue(sprite.hasColorFilter());
        // The 20 by 20 sprite covers (10,10), so that pixel shows the tint and then, once cleared,
        // the bitmap's own red.
        sprite.draw(canvas, 0, 0);
        assertEquals(Color.GREEN, screen.getPixel(10, 10));
        sprite.clearColorFilter();
        assertFalse(sprite.hasColorFilter());
        sprite.draw(canvas, 0, 0);
        assertEquals(Color.RED, screen.getPixel(10, 10));
    }

    @Test
    public void meterBarClampsAboveTheMaximumAndDrawsBackFillAndOverlay() {
        // MeterBar needs a GameActivity, so a real JewelMinerActivity is built; posY adds game.y
        // because drawing subtracts the camera y.
        GameActivity game = Robolectric.buildActivity(JewelMinerActivity.class).setup().get();
        MeterBar bar = new MeterBar(game, Color.BLUE, Color.GREEN, Color.RED, 0, 0);
        bar.posY = game.y + 10;
        bar.setBarHeight(20);
        // Points 5 px inside the quarter and three-quarter marks of the screen width test the two
        // ends of the bar.
        int left = game.getScreenWidth() / 4 + 5, right = game.getScreenWidth() * 3 / 4 - 5;
        // 150 is clamped to 100, so the fill reaches the right end.
        bar.setProgress(150);
        assertEquals(100, bar.progress, 0);
        bar.draw(canvas);
        assertEquals(Color.GREEN, screen.getPixel(right, 15));

        // At 50 the fill covers the left end only, the back colour shows at the right, and the
        // overlay colour appears 10 px lower.
        bar.setProgress(50);
        bar.draw(canvas);
        assertEquals(Color.GREEN, screen.getPixel(left, 15));
        assertEquals(Color.BLUE, screen.getPixel(right, 15));
        assertEquals(Color.RED, screen.getPixel(left, 25));
    }
}
