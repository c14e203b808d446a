/*
 * Wraps Google Play Games sign-in, leaderboards and achievements, skipping every service call when
 * appId is empty while still keeping scores locally through ScoreStore. The constructor sets up a
 * GameHelper whose sign-in callback pushes each nonzero stored score to its leaderboard. The
 * owning activity must forward its start, stop and activity-result events to onStart, onStop and
 * onActivityResult. Showing a leaderboard or achievements while signed out starts sign-in instead.
 */
package com.jaldaza.cykablyatRnbncbu;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.example.games.basegameutils.GameHelper;

public class PlayGamesManager {
	GameActivity activity;
	String[] leaderboardIds;
	public String appId;
	public GameHelper gameHelper;
	GameHelper.GameHelperListener helperListener;
	/**
	 * Request codes passed to startActivityForResult for the two service screens, so
	 * onActivityResult can tell their results apart.
	 */
	int leaderboardRequestCode=2154, achievementsRequestCode=1458;
	public PlayGamesManager(GameActivity activity, String appId, String[] leaderboardIds, final String successMessage, final String failureMessage){
		this.activity=activity;
		this.appId=appId;
		this.leaderboardIds=leaderboardIds;
		if(appId.length()>0) { //If using Google Play Games
			gameHelper = new GameHelper(this.activity, GameHelper.CLIENT_GAMES);
			gameHelper.enableDebugLog(true);
			
			helperListener=new GameHelper.GameHelperListener() {
				@Override
				public void onSignInSucceeded(){
					Toast.makeText(PlayGamesManager.this.activity, successMessage, Toast.LENGTH_LONG).show();	
					ScoreStore scoreStore = new ScoreStore(PlayGamesManager.this.activity);
					// Push the locally stored scores to every leaderboard; a stored 0 means no score yet
					for (int i=0; i<PlayGamesManager.this.leaderboardIds.length; i+=1) {
						int storedScore = scoreStore.getScore(PlayGamesManager.this.leaderboardIds[i]);
						if (storedScore != 0)
						Games.Leaderboards.submitScore(gameHelper.getApiClient(), PlayGamesManager.this.leaderboardIds[i], storedScore);
					}
				}
				@Override
				public void onSignInFailed(){
					Toast.makeText(PlayGamesManager.this.activity, failureMessage, Toast.LENGTH_LONG).show();
				}
			};
			gameHelper.setup(helperListener);
		}
	}
	public int getScore(String leaderboardId) {
		 // Reads only the locally stored score, never the service's, and appending an empty string
		 // passes a null id on as the text null.
		 return new ScoreStore(activity).getScore(leaderboardId+"");
	}
	public void onStart() {
		if(appId.length()>0){
			gameHelper.onStart(activity);
		}
	}
	public void showAchievements(){
		if(appId.length()>0) { //If using Google Play Games
			if(gameHelper.isSignedIn()) {
				activity.startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()), achievementsRequestCode);
			}else{
				signIn();
			}
		}
	}

	public void unlockAchievement(String achievementId) {
		if(appId.length()>0){
			// An unlock made while signed out is neither sent nor stored.
			if(gameHelper.isSignedIn()){
				Games.Achievements.unlock(gameHelper.getApiClient(), achievementId);
			}
		}
	}

	public void onStop() {
		if(appId.length()>0){
			gameHelper.onStop();
		}
	}

	public void signIn() {
		if(appId.length()>0){
			gameHelper.beginUserInitiatedSignIn();
		}
	}

	public void onActivityResult(int request, int response, Intent data) {
		if(appId.length()>0){ //If using Google Play Games
			gameHelper.onActivityResult(request, response, data);
			// A reconnect-required result from either service screen disconnects the helper, while
			// results for other request codes are only passed to the helper.
			if (response == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED && (request==leaderboardRequestCode || request==achievementsRequestCode)) {
				gameHelper.disconnect();
			}
		}
	}

	public void submitScore(int score, boolean onlySaveIfBetter, String leaderboardId) {
		// The score is saved locally first, even without the service, so a score from a signed-out
		// session can still reach its leaderboard later through the sign-in callback.
		new ScoreStore(activity).saveIfBest(score, leaderboardId, onlySaveIfBetter);
		if(appId.length()>0){ //If using Google Play Games
			if(gameHelper.isSignedIn()){
				Games.Leaderboards.submitScore(gameHelper.getApiClient(), leaderboardId, score);
			}
		}
	}
	public void showLeaderboard(String leaderboardId){
		if(appId.length()>0){ //If using Google Play Games
			if(gameHelper.isSignedIn()){
				activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(gameHelper.getApiClient(), leaderboardId), leaderboardRequestCode);
			}else{
				signIn();
			}
		}
	}
}
