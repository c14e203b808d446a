/*
 * Robolectric tests that play JewelMinerActivity through its real content view. Taps are sent as
 * touch events, frames are advanced by calling update() directly, and round time is advanced by
 * idling the main looper. Before each test the 8x10 board is filled with a pattern that has no
 * line of three, so only the jewels a test changes can form a line. The tests cover a swap that
 * forms a line, a swap that does not and is undone, and the end of a round with its stored best
 * score and a new round.
 */
package com.jaldaza.jewelminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaza.cykablyatRnbncbu.ScoreStore;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class JewelMinerActivityTest {
    JewelMinerActivity game;
    View view;

    @Before
    public void start() {
        game = Robolectric.buildActivity(JewelMinerActivity.class).setup().get();
        // The first child of the content frame is the game's view, which receives the touch
        // events.
        view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // A board with no lines: neighbours in a row differ by 1, in a column by 2 (mod 5)
        for (int col = 0; col < 8; col++)
            for (int row = 0; row < 10; row++)
                game.jewels[col][row].type = (col + 2 * row) % 5;
    }

    // The game's frames, without drawing (Robolectric's legacy canvas copies pixels slowly)
    void frames(int count) {
        for (int i = 0; i < count; i++) game.update();
    }

    /**
     * Tests pass board coordinates; subtracting game.y turns them into the coordinates the view
     * receives, which the activity maps back by adding its camera offset.
     */
    void touch(int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y - game.y, 0));
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * The first tap selects a and the second tap on b starts the swap; 400 frames are enough for
     * every animation to finish, which the busy check confirms.
     */
    void swap(JewelTile a, JewelTile b) {
        tap(a.posX, a.posY);
        assertSame(a, game.selected);
        tap(b.posX, b.posY);
        frames(400);
        assertFalse(game.busy);
    }

    @Test
    public void swapThatMakesALineClearsItScoresRefillsAndAddsTime() {
        JewelTile[][] jewels = game.jewels;
        // Row 0 holds time jewels at columns 0 and 1, and column 2's time jewel sits one row
        // lower; swapping (2,1) with (2,0) completes three in a row on row 0.
        jewels[0][0].type = jewels[1][0].type = jewels[2][1].type = JewelTile.typeTime;
        List<JewelTile> line = Arrays.asList(jewels[0][0], jewels[1][0], jewels[2][1]);

        swap(jewels[2][1], jewels[2][0]);

        assertTrue(game.score >= 3);
        // Each of the three cleared time jewels adds at least one timeBonus on top of the starting
        // roundTime.
        assertTrue(game.roundClock.timeoutMs >= JewelMinerActivity.roundTime + 3 * JewelMinerActivity.timeBonus);
        // After the refill, no cleared jewel is left on the board, every cell holds a jewel whose
        // col and row match its index, and each jewel has settled within half a pixel of its slot.
        for (int col = 0; col < 8; col++)
            for (int row = 0; row < 10; row++) {
                JewelTile jewel = jewels[col][row];
                assertNotNull(jewel);
                assertFalse(line.contains(jewel));
                assertEquals(col, jewel.col);
                assertEquals(row, jewel.row);
                assertEquals(JewelTile.computeY(game, row), jewel.posY, 0.5f);
            }
    }

    @Test
    public void swapThatMakesNoLineIsUndone() {
        // Types follow (col + 2*row) % 5: a is 4 and b is 0; moved to (4,3), a's neighbours are
        // types 1, 3 and 2, so no line forms and the swap is reversed.
        JewelTile a = game.jewels[3][3], b = game.jewels[4][3];

        swap(a, b);

        assertSame(a, game.jewels[3][3]);
        assertSame(b, game.jewels[4][3]);
        assertEquals(JewelTile.computeX(game, 3), a.posX, 0.5f);
        // the board's last row lies on the screen
        assertTrue(JewelTile.computeY(game, 9) < game.getScreenHeight());
        assertEquals(0, game.score);
    }

    @Test
    public void roundEndStoresTheBestAndPlayAgainStartsANewRound() {
        game.setScore(7);
        // Idling the looper 1000 ms past roundTime lets the round clock fire; one frame is then
        // enough for the game to show that the round is over.
        ShadowLooper.idleMainLooper(JewelMinerActivity.roundTime + 1000, TimeUnit.MILLISECONDS);
        frames(1);
        assertTrue(game.roundOver);
        // The best score is stored under the game's leaderboardId.
        assertEquals(7, new ScoreStore(game).getScore(game.leaderboardId));

        // Once the round is over, a tap on the board selects nothing.
        tap(game.jewels[0][0].posX, game.jewels[0][0].posY);
        assertEquals(null, game.selected);

        // The play-again button is pressed and released with ten frames after each, and this
        // starts a new round with the score reset to 0.
        touch(MotionEvent.ACTION_DOWN, game.playAgain.posX, game.playAgain.posY);
        frames(10);
        touch(MotionEvent.ACTION_UP, game.playAgain.posX, game.playAgain.posY);
        frames(10);
        assertFalse(game.roundOver);
        assertEquals(0, game.score);
    }
}
