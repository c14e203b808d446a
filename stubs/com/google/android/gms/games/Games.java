// Stand-in for Play Games' Games API (play-services-games is not served): the leaderboard and
// achievement calls that PlayGamesManager makes. Scores and unlocks are logged; the screens are
// plain intents that name what they show.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.example.games.basegameutils.GameHelper;

public final class Games {
    private static final String TAG = "PlayGames";
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
    public static final AchievementsApi Achievements = new AchievementsApi();

    private Games() {}

    public static final class LeaderboardsApi {
        public void submitScore(GameHelper.ApiClient client, String leaderboardId, long score) {
            Log.i(TAG, "submit score " + score + " to " + leaderboardId);
        }

        public Intent getLeaderboardIntent(GameHelper.ApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboard_id", leaderboardId);
        }
    }

    public static final class AchievementsApi {
        public Intent getAchievementsIntent(GameHelper.ApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }

        public void unlock(GameHelper.ApiClient client, String achievementId) {
            Log.i(TAG, "unlock " + achievementId);
        }
    }
}
