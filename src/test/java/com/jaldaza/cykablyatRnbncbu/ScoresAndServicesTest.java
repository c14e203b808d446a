/*
 * Runs ScoreStore, PlayGamesManager and RateHelper against a real JewelMinerActivity built by
 * Robolectric. Play Games submissions are read back from log lines tagged PlayGames, and toasts,
 * started activities and dialogs from Robolectric shadows and the fragment manager.
 */
package com.jaldaza.cykablyatRnbncbu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.games.GamesActivityResultCodes;
import com.jaldaza.jewelminer.JewelMinerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScoresAndServicesTest {
    final JewelMinerActivity game = Robolectric.buildActivity(JewelMinerActivity.class).setup().get();

    /**
     * A submission counts only if a PlayGames log line has exactly this text.
     */
    static boolean submitted(String message) {
        return ShadowLog.getLogsForTag("PlayGames").stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void scoreStoreKeepsTheBestPerLevelHigherOrLowerBetter() {
        // true keeps the higher score and false the lower. For points 10 beats 5, while for
        // seconds 30 holds against 40 and 20 replaces it; each level is kept separately.
        ScoreStore store = new ScoreStore(game);
        store.saveIfBest(10, "points", true);
        store.saveIfBest(5, "points", true);
        assertEquals(10, store.getScore("points"));
        store.saveIfBest(30, "seconds", false);
        store.saveIfBest(40, "seconds", false);
        assertEquals(30, store.getScore("seconds"));
        store.saveIfBest(20, "seconds", false);
        assertEquals(20, store.getScore("seconds"));
        assertEquals(10, store.getScore("points"));
    }

    @Test
    public void playGamesSavesLocallySignsInOnDemandPushesStoredScoresAndShowsItsScreens() {
        PlayGamesManager games = new PlayGamesManager(game, "app", new String[]{"best", "fast", "none"}, "in", "failed");
        // Before sign-in, scores are stored locally only: getScore reports 50 and nothing is
        // logged as submitted.
        games.submitScore(50, true, "best");
        games.submitScore(7, true, "fast");
        assertEquals(50, games.getScore("best"));
        assertFalse(submitted("submit score 50 to best"));

        // Showing a leaderboard signs in first, shows the signed-in text and pushes each stored
        // score.
        games.showLeaderboard("best");
        assertTrue(games.gameHelper.isSignedIn());
        assertEquals("in", ShadowToast.getTextOfLatestToast());
        assertTrue(submitted("submit score 50 to best") && submitted("submit score 7 to fast"));
        // a board with no stored score gets nothing
        assertFalse(submitted("submit score 0 to none"));
        // Once signed in, a new score is submitted at once.
        games.submitScore(60, true, "best");
        assertTrue(submitted("submit score 60 to best"));

        // Signed in, the leaderboard and achievements screens are started for result, each with
        // its own request code.
        games.showLeaderboard("best");
        assertEquals(games.leaderboardRequestCode, shadowOf(game).getNextStartedActivityForResult().requestCode);
        games.showAchievements();
        assertEquals(games.achievementsRequestCode, shadowOf(game).getNextStartedActivityForResult().requestCode);
        // RESULT_RECONNECT_REQUIRED with request code 1 leaves the helper signed in, but with the
        // achievements code it signs out.
        games.onActivityResult(1, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
        assertTrue(games.gameHelper.isSignedIn());
        games.onActivityResult(games.achievementsRequestCode, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
        assertFalse(games.gameHelper.isSignedIn());
    }

    @Test
    public void emptyAppIdLeavesPlayGamesOff() {
        // An empty app id creates no helper: scores still save locally, and showing a leaderboard
        // starts no activity.
        PlayGamesManager games = new PlayGamesManager(game, "", new String[]{"best"}, "in", "failed");
        assertNull(games.gameHelper);
        games.submitScore(9, true, "best");
        games.showLeaderboard("best");
        assertEquals(9, games.getScore("best"));
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    public void ratePromptShowsOnFreqAndFourFreqAndRateOpensTheStoreAndEndsPrompts() {
        // Index 0 is unused so that shown[call] matches the call number. With frequency 2, calls 2
        // and 8 show the prompt while 1, 3 and 7 do not.
        boolean[] shown = new boolean[9];
        for (int call = 1; call <= 8; call++) {
            shown[call] = RateHelper.maybeShowRate(game, 2, "rate", "Rate us", "no store", "Rate", "Later");
        }
        assertTrue(shown[2] && shown[8]);
        assertFalse(shown[1] || shown[3] || shown[7]);

        // Idles the main looper so the transaction that adds the dialog runs before it is looked
        // up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        RateDialog dialog = (RateDialog) game.getSupportFragmentManager().findFragmentByTag("rate");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("market://details?id=" + game.getPackageName()), shadowOf(game).getNextStartedActivity().getData());
        assertEquals(100, RateHelper.getPrefInt("rate", game));
        assertFalse(RateHelper.maybeShowRate(game, 2, "rate", "Rate us", "no store", "Rate", "Later"));
    }

    @Test
    public void storeLinkThatNoAppHandlesShowsTheErrorText() {
        // checkActivities(true) makes starting an intent that no activity handles throw, so
        // openMarket falls back to the error toast.
        shadowOf(game.getApplication()).checkActivities(true);
        RateHelper.openMarket(game, "no store");
        assertEquals("no store", ShadowToast.getTextOfLatestToast());
    }
}
