/*
 * Runs a timed match-three round on a grid of JewelTile objects indexed [col][row]. A tap selects
 * a jewel, and a tap on an orthogonal neighbour swaps the pair. Every animated move raises the
 * moving count, which the shared arrived listener lowers. When update finds the board busy with
 * nothing left moving, settle checks the swap, undoing it if no line forms, or checks the whole
 * board after a refill. clear removes the matches, drops the survivors and spawns new jewels,
 * which leads back to settle until no line remains; the clock's timeout calls endRound, which
 * shows the end-of-round buttons.
 */
package com.jaldaza.jewelminer;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;

import com.jaldaza.cykablyatRnbncbu.AnimatedSprite;
import com.jaldaza.cykablyatRnbncbu.GameActivity;
import com.jaldaza.cykablyatRnbncbu.IdleTimer;
import com.jaldaza.cykablyatRnbncbu.MeterBar;
import com.jaldaza.cykablyatRnbncbu.PlayGamesManager;
import com.jaldaza.cykablyatRnbncbu.RateHelper;
import com.jaldaza.cykablyatRnbncbu.SliderController;
import com.jaldaza.cykablyatRnbncbu.SmoothValue;
import com.jaldaza.jewelminer.cykablyatRnbncbu.AnalyticsEvents;

import java.util.HashSet;
import java.util.Set;

import mazlow.holeinthehead.abbelsus.R;

// Jewel Miner: swap neighbouring jewels to line up three or more of a kind before the round's time runs out.
public class JewelMinerActivity extends GameActivity {
    /**
     * Round length in milliseconds, and also the divisor that turns the time left into the bar's
     * percentage.
     */
    static final int roundTime = 60000;
    // Time that each cleared timer jewel adds to the round
    static final int timeBonus = 5000;
    /**
     * Passed to RateHelper.maybeShowRate at each round end; the rate prompt test shows that it
     * controls on which calls the prompt appears.
     */
    static final int rateFrequency = 3;

    /**
     * 8 columns of 10 rows. Row 0 is the top: clear packs survivors toward the last row and spawns
     * new jewels above row 0.
     */
    final JewelTile[][] jewels = new JewelTile[8][10];
    /**
     * Polled by update every frame, so its timeout fires inside the frame loop; timer jewels
     * lengthen its timeoutMs.
     */
    final IdleTimer roundClock = new IdleTimer();
    JewelTile selected;
    // The pair that a player's swap is moving, until it is checked for lines
    JewelTile[] swapped;
    /**
     * Set by clear so that the next settle scans the whole board for cascades instead of a swapped
     * pair.
     */
    boolean refilled;
    // Jewels still on their way; the board takes no taps while busy
    int moving;
    /**
     * Raised by move and lowered only in settle, so it stays set from the first move until the
     * frame in which settle runs.
     */
    boolean busy;
    /**
     * While set, taps go to the two buttons and settle returns at once.
     */
    boolean roundOver;
    int score;
    String leaderboardId;
    PlayGamesManager playGames;
    MeterBar timeBar;
    AnimatedSprite scoreText, bestText;
    SliderController playAgain, leaderboard;

    /**
     * Shared by every moving jewel; one call per arrival brings moving back to zero, which update
     * takes as the signal to settle.
     */
    final SmoothValue.FinishListener arrived = new SmoothValue.FinishListener() {
        @Override
        public void onFinish() {
            moving--;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsEvents.tracker.trackGameViewOpened();
        // Loaded before the camera y below is worked out, since that reads the first jewel
        // sprite's height.
        JewelTile.loadSprites(this);
        leaderboardId = getString(R.string.leaderboard_id);
        playGames = new PlayGamesManager(this, getString(R.string.app_id), new String[]{leaderboardId},
                getString(R.string.signed_in), getString(R.string.sign_in_failed));
        int width = getScreenWidth(), height = getScreenHeight();
        // Row 0 lies at 0.3 of the screen height: the camera puts the board's top at a fifth of it
        y = JewelTile.computeY(this, 0) - JewelTile.jewelSprites[0].getHeight() / 2 - height * 0.2f;
        // posY is a world position: adding the camera y puts the bar 12% down the screen once
        // scaleY subtracts y again.
        timeBar = new MeterBar(this, Color.DKGRAY, Color.GREEN, 0x40000000, width / 2, height / 40);
        timeBar.setBarHeight(height / 40);
        timeBar.posY = y + height * 0.12f;
        scoreText = text(Color.WHITE);
        bestText = text(Color.YELLOW);
        playAgain = button(getString(R.string.play_again), 0.45f);
        leaderboard = button(getString(R.string.leaderboard), 0.6f);
        // Runs last because setScore writes to scoreText, which must already exist.
        newRound();
    }

    /**
     * An empty bold text sprite at 4% of the screen height; scoreText, bestText and both buttons
     * are built from it.
     */
    AnimatedSprite text(int color) {
        AnimatedSprite sprite = new AnimatedSprite("", getScreenHeight() * 0.04f, Typeface.DEFAULT_BOLD, color);
        sprite.setOffset(0.5f, 0.5f);
        return sprite;
    }

    /**
     * Gives a text sprite a filled 60% by 8% shape and centres it horizontally at screenY of the
     * screen height, counted from the camera's top.
     */
    SliderController button(String label, float screenY) {
        AnimatedSprite sprite = text(Color.WHITE);
        sprite.text = label;
        sprite.setShape(0, 0xff3050a0, (int) (getScreenWidth() * 0.6f), (int) (getScreenHeight() * 0.08f));
        return new SliderController(sprite, getScreenWidth() / 2, y + getScreenHeight() * screenY, this, true);
    }

    /**
     * Builds a fresh grid and clears selection, swap, motion and end-of-round state before
     * restarting the clock; both onCreate and the play-again button use it.
     */
    void newRound() {
        JewelTile.createGrid(this, jewels);
        selected = null;
        swapped = null;
        refilled = false;
        moving = 0;
        busy = false;
        roundOver = false;
        setScore(0);
        roundClock.start(roundTime, new IdleTimer.TimeoutListener() {
            @Override
            public void onTimeout() {
                endRound();
            }
        });
    }

    /**
     * Only changes score through here, so the label always matches it.
     */
    void setScore(int score) {
        this.score = score;
        scoreText.text = getString(R.string.score, score);
    }

    /**
     * Reached from the clock's timeout inside update. It drops any selection, submits the score,
     * then shows the best that playGames reports for the board.
     */
    void endRound() {
        roundOver = true;
        select(null);
        playGames.submitScore(score, true, leaderboardId);
        bestText.text = getString(R.string.best, playGames.getScore(leaderboardId));
        RateHelper.maybeShowRate(this, rateFrequency, "rate", getString(R.string.rate_text), getString(R.string.rate_error),
                getString(R.string.rate), getString(R.string.rate_later));
    }

    /**
     * Jewels are stepped before the busy check, so arrivals reported during their steps are
     * counted before deciding whether to settle.
     */
    @Override
    protected void update() {
        for (JewelTile[] column : jewels) {
            for (JewelTile jewel : column) {
                jewel.step();
            }
        }
        if (busy && moving == 0) {
            settle();
        }
        playAgain.step();
        leaderboard.step();
        // Percent of time left, for example with 60000 ms and 15000 elapsed, (60000 - 15000) * 100
        // / 60000 = 75. Time bonuses can push timeoutMs past roundTime, so the value can go above
        // 100.
        timeBar.setProgress(roundOver ? 0 : Math.max(0, roundClock.timeoutMs - roundClock.elapsedMs()) * 100 / roundTime);
        // The timeout fires here, between the bar update and drawScreen, so endRound runs on the
        // UI thread within the frame.
        roundClock.checkTimeout();
    }

    @Override
    protected void drawScreen(Canvas canvas) {
        canvas.drawColor(0xff101828);
        for (JewelTile[] column : jewels) {
            for (JewelTile jewel : column) {
                jewel.draw(canvas);
            }
        }
        // A translucent dark wash over the board, so the best score and the buttons stand out
        // above it.
        if (roundOver) {
            canvas.drawColor(0xb0000000);
        }
        timeBar.draw(canvas);
        scoreText.draw(canvas, getScreenWidth() / 2, getScreenHeight() * 0.07f);
        if (roundOver) {
            bestText.draw(canvas, getScreenWidth() / 2, getScreenHeight() * 0.3f);
            playAgain.draw(canvas);
            leaderboard.draw(canvas);
        }
    }

    @Override
    protected void onTouch(MotionEvent event) {
        // After the round every event goes to both buttons and the board ignores touches.
        if (roundOver) {
            playAgain.handleTouchSimple(event, new SmoothValue.FinishListener() {
                @Override
                public void onFinish() {
                    newRound();
                }
            });
            leaderboard.handleTouchSimple(event, new SmoothValue.FinishListener() {
                @Override
                public void onFinish() {
                    playGames.showLeaderboard(leaderboardId);
                }
            });
            return;
        }
        // During play only a press counts, and the first jewel whose hit test passes takes it.
        if (busy || event.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        for (JewelTile[] column : jewels) {
            for (JewelTile jewel : column) {
                if (jewel.hitTest(event)) {
                    tap(jewel);
                    return;
                }
            }
        }
    }

    // A tap next to the selected jewel swaps the two; any other tap selects the jewel.
    void tap(JewelTile jewel) {
        // A Manhattan distance of 1 means a neighbour in the same column or row. For example,
        // selected (3,4) and tapped (3,5) give 0 + 1 = 1 and swap, while (4,5) gives 2 and selects
        // the new jewel; tapping the selected jewel gives 0 and selects it again.
        if (selected != null && Math.abs(selected.col - jewel.col) + Math.abs(selected.row - jewel.row) == 1) {
            // Kept so that settle can check this pair, and undo the swap if no line forms.
            swapped = new JewelTile[]{selected, jewel};
            select(null);
            swap(swapped[0], swapped[1]);
        } else {
            select(jewel);
        }
    }

    /**
     * Animates the old selection back to 100 and the new one up to 120; passing null just clears
     * the selection.
     */
    void select(JewelTile jewel) {
        if (selected != null) {
            selected.selected = false;
            selected.animateValue(100, 5);
        }
        selected = jewel;
        if (jewel != null) {
            jewel.selected = true;
            jewel.animateValue(120, 5);
        }
    }

    /**
     * Swaps grid cells first, then animates both jewels to their new cells; settle also calls this
     * to undo a swap that made no line.
     */
    void swap(JewelTile a, JewelTile b) {
        int col = a.col, row = a.row;
        a.col = b.col;
        a.row = b.row;
        b.col = col;
        b.row = row;
        jewels[a.col][a.row] = a;
        jewels[b.col][b.row] = b;
        move(a);
        move(b);
    }

    /**
     * Every animated move goes through here, so moving counts it and arrived counts it off; the
     * jewel's col and row must already hold its target cell.
     */
    void move(JewelTile jewel) {
        moving++;
        busy = true;
        jewel.moveTo(jewel.col, jewel.row, arrived);
    }

    // Runs once every moving jewel has arrived: checks a swap, or the board after a refill.
    void settle() {
        busy = false;
        if (roundOver) {
            return;
        }
        // A set, so a jewel that is in both a row and a column line, or is found from both swapped
        // jewels, is cleared and scored once.
        Set<JewelTile> matches = new HashSet<JewelTile>();
        if (swapped != null) {
            JewelTile[] pair = swapped;
            // Cleared before checking, so the settle that follows an undo swap finds nothing to
            // do.
            swapped = null;
            matches.addAll(pair[0].findMatches(jewels));
            matches.addAll(pair[1].findMatches(jewels));
            if (matches.isEmpty()) {
                // No line formed: swap back. With swapped null and refilled false, the next settle
                // does nothing.
                swap(pair[0], pair[1]);
            }
        } else if (refilled) {
            refilled = false;
            // After a refill, any line anywhere on the board is a cascade.
            for (JewelTile[] column : jewels) {
                for (JewelTile jewel : column) {
                    matches.addAll(jewel.findMatches(jewels));
                }
            }
        }
        if (!matches.isEmpty()) {
            clear(matches);
        }
    }

    // Clears the matched jewels: those above fall into the gaps and new ones come in from above.
    void clear(Set<JewelTile> matches) {
        // One point per cleared jewel: a line of three scores 3, and a cross of five scores 5.
        setScore(score + matches.size());
        for (JewelTile jewel : matches) {
            // Each timer jewel adds timeBonus, so two cleared at once add 10000 ms.
            if (jewel.type == JewelTile.typeTime) {
                roundClock.timeoutMs += timeBonus;
            }
        }
        // Compacts each column downward: row is the next free slot from the bottom and r scans
        // upward. With rows 9 and 7 matched, r=8 goes to 9, r=6 to 8, and so on to r=0 going to 2,
        // leaving row=1, so rows 1 and 0 get new jewels.
        for (int col = 0; col < jewels.length; col++) {
            int row = jewels[col].length - 1;
            for (int r = row; r >= 0; r--) {
                JewelTile jewel = jewels[col][r];
                if (!matches.contains(jewel)) {
                    jewels[col][row] = jewel;
                    jewel.row = row--;
                    // A jewel already in its cell is not moved, so it never raises moving.
                    if (jewel.row != r) {
                        move(jewel);
                    }
                }
            }
            // r - row - 1 starts each new jewel above the board with the same spacing. With row=1,
            // the jewel for row 1 starts at row -1 and the one for row 0 at row -2, so the column
            // falls in order.
            for (int r = row; r >= 0; r--) {
                JewelTile jewel = new JewelTile(this, JewelTile.randomType(), col, r);
                jewel.setHostPosition(0.5f, 0.5f);
                jewel.posY = JewelTile.computeY(this, r - row - 1);
                jewels[col][r] = jewel;
                move(jewel);
            }
        }
        // Makes the next settle scan the whole board once these moves land.
        refilled = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Play Games connection follows the activity's visible lifetime.
        playGames.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        playGames.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that PlayGamesManager sees the results of the screens it starts.
        playGames.onActivityResult(requestCode, resultCode, data);
    }
}
