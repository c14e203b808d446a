package com.jaldaza.jewelminer.cykablyatRnbncbu;

import android.content.SharedPreferences;

import com.appsflyer.AppsFlyerLib;
import com.jaldaza.utils.BaseApp;

import shaded.runtime.internal.ConstructorMarker;

import mazlow.holeinthehead.abbelsus.R;

public final class AnalyticsEvents {

    /**
     * One shared instance; its methods read the event names through the outer class.
     */
    public static final Tracker tracker;
    private static String appOpenedEvent;
    private static String gameViewOpenedEvent;

    public static final String getGameViewOpenedEvent() {
        return gameViewOpenedEvent;
    }

    public static final String getAppOpenedEvent() {
        return appOpenedEvent;
    }

    static {
        appOpenedEvent = "app_opened";
        gameViewOpenedEvent = "gameview_opened";
        tracker = new Tracker((ConstructorMarker) null);
        appOpenedEvent = "app_opened";
        gameViewOpenedEvent = "gameview_opened";
    }

    public static final class Tracker {
        // Reports the first opening of the game view once, every later one as a repeat.
        public final void trackGameViewOpened() {
            // The flag lives in preferences named after the app name string, under the key
            // "gameview_opened".
            SharedPreferences prefs = BaseApp.Companion.getInstance().getSharedPreferences(BaseApp.Companion.getInstance().getString(R.string.app_name), 0);
            if (!prefs.getBoolean(tracker.getGameViewOpenedEvent(), false)) {
                // The flag is stored before the event is sent, so only the first view is reported
                // as first.
                prefs.edit().putBoolean(tracker.getGameViewOpenedEvent(), true).apply();
                tracker.trackEvent2("GAMEVIEW_SHOW_FIRST", "null");
            }

            else {
                tracker.trackEvent2("GAMEVIEW_SHOW_REPEAT", "null");
            }

        }

        public final String getGameViewOpenedEvent() {
            return AnalyticsEvents.getGameViewOpenedEvent();
        }

        public final String getAppOpenedEvent() {
            return AnalyticsEvents.getAppOpenedEvent();
        }

        public final void trackEvent2(String type, String message) {
            // Only the event type is sent; no values go with it.
            AppsFlyerLib.getInstance().trackEvent(BaseApp.Companion.getInstance(), type, null);
        }

        private Tracker() {
        }

        public Tracker(ConstructorMarker constructorMarker) {
            this();
        }
    }
}
