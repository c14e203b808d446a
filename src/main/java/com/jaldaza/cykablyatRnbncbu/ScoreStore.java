/*
 * Keeps one score per level in the app's default shared preferences, under the key "score" plus
 * the level name, and overwrites it only when a new score beats it.
 */
package com.jaldaza.cykablyatRnbncbu;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ScoreStore {
    GameActivity screen;

    public ScoreStore(GameActivity screen) {
        this.screen = screen;
    }

    public int getScore(String level) {
        SharedPreferences scores = PreferenceManager.getDefaultSharedPreferences(screen.getApplicationContext());


        // A level with no saved score reads as 0.
        return scores.getInt("score" + level, 0);
    }

    public void saveScore(int score, String level) {
        SharedPreferences scores = PreferenceManager.getDefaultSharedPreferences(screen.getApplicationContext());
        SharedPreferences.Editor scoreEditor = scores.edit();

        scoreEditor.putInt("score" + level, score);
        // commit writes synchronously before returning.
        scoreEditor.commit();
    }

    /**
     * The condition reads as higherIsBetter ? score > stored : (score < stored || stored == 0).
     * For example, when lower is better and nothing is stored, a score of 42 is saved.
     */
    public void saveIfBest(int score, String level, boolean higherIsBetter) {
        // a stored 0 means no score yet when lower scores are better
        if (higherIsBetter ? score > getScore(level) : score < getScore(level) || getScore(level) == 0) {
            saveScore(score, level);
        }
    }
}
