/*
 * Holds fixed event and preference-key names and a single shared Tracker that reports app events.
 * Tracker sends events two ways: to AppsFlyer with only an event name, or to the project's API
 * client along with device details, a user hash and the package name. trackGameViewOpened uses a
 * boolean in the app's private SharedPreferences, keyed by the game-view event name, to tell a
 * first opening from later ones.
 */
package com.jaldaza.jewelminer.cykablyatRnbncbu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.appsflyer.AppsFlyerLib;
import com.jaldaza.utils.BaseApp;
import com.jaldaza.utils.GetDataClient;
import com.jaldaza.utils.OfferStore;

import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.DefaultConstructorMarker;

import mazlow.holeinthehead.abbelsus.R;

public final class AnalyticsEvents {

    public static final Tracker tracker;
    private static String appOpenedEvent;
    private static String gameViewOpenedEvent;
    private static String timeToShowOffer;

    // Key of the flag that the offer has been shown once.
    public static final String getTimeToShowOffer() {
        return timeToShowOffer;
    }

    public static final String getGameViewOpenedEvent() {
        return gameViewOpenedEvent;
    }

    public static final String getAppOpenedEvent() {
        return appOpenedEvent;
    }

    static {
        appOpenedEvent = "app_opened";
        gameViewOpenedEvent = "gameview_opened";
        timeToShowOffer = "time_to_show_offer";
        // Built through the marker constructor, which ignores its argument and delegates to the
        // private one.
        tracker = new Tracker(null);
    }

    public static final class Tracker {
        // Reports the first opening of the game view once, every later one as a repeat.
        public final void trackGameViewOpened() {
            SharedPreferences prefs = BaseApp.getInstance().getSharedPreferences(BaseApp.getInstance().getString(R.string.app_name), Context.MODE_PRIVATE);
            // The flag stays set across launches until the preferences are cleared, so only the
            // first call after that reports GAMEVIEW_SHOW_FIRST.
            if (!prefs.getBoolean(tracker.getGameViewOpenedEvent(), false)) {
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                prefs.edit().putBoolean(tracker.getGameViewOpenedEvent(), true).apply();
                tracker.trackAppsFlyerEvent("GAMEVIEW_SHOW_FIRST", "null");
            }

            else {
                tracker.trackAppsFlyerEvent("GAMEVIEW_SHOW_REPEAT", "null");
            }

        }

        public final String getGameViewOpenedEvent() {
            return AnalyticsEvents.getGameViewOpenedEvent();
        }

        public final String getAppOpenedEvent() {
            return AnalyticsEvents.getAppOpenedEvent();
        }

        public final void trackAppsFlyerEvent(String type, String message) {
            // Only the type reaches AppsFlyer, as the event name; message is dropped and no value
            // map is sent.
            AppsFlyerLib.getInstance().trackEvent(BaseApp.getInstance(), type, null);
        }

        // Sends the event to the server in the background; a failure is ignored.
        public final void trackEvent(String type, String message) {
            Context context = BaseApp.companion.getAppContext();
            String userHash = new OfferStore(context).getOrCreateUserHash();
            GetDataClient.factory.createApiClient()
                    .sendEvent(userHash, Build.VERSION.RELEASE, Build.MODEL, Build.MANUFACTURER, type, message, context.getPackageName())
                    .subscribeOn(Schedulers.io())
                    .subscribe(result -> { }, error -> { });
        }

        private Tracker() {
        }

        public Tracker(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
