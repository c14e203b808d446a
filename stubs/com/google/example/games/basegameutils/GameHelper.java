// Stand-in for BaseGameUtils' GameHelper, the Play Games sign-in helper (not served): there is no
// sign-in service here, so a user-started sign-in succeeds at once and disconnect signs out.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class GameHelper {
    private static final String TAG = "GameHelper";
    public static final int CLIENT_GAMES = 1;

    public interface GameHelperListener {
        void onSignInSucceeded();

        void onSignInFailed();
    }

    /** The connection that the Games calls are made on. */
    public static final class ApiClient {
    }

    private final ApiClient apiClient = new ApiClient();
    private GameHelperListener listener;
    private boolean debugLog;
    private boolean signedIn;

    public GameHelper(Activity activity, int clientsToUse) {
        Log.i(TAG, "clients " + clientsToUse + " for " + activity.getLocalClassName());
    }

    public void enableDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void onStart(Activity activity) {
        debug("onStart");
    }

    public void onStop() {
        debug("onStop");
    }

    public void beginUserInitiatedSignIn() {
        signedIn = true;
        Log.i(TAG, "signed in");
        listener.onSignInSucceeded();
    }

    public void disconnect() {
        signedIn = false;
        Log.i(TAG, "signed out");
    }

    public void onActivityResult(int request, int response, Intent data) {
        debug("result " + response + " for request " + request);
    }

    private void debug(String message) {
        if (debugLog) {
            Log.d(TAG, message);
        }
    }
}
