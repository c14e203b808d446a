/*
 * Stores small integer counters in the app's default shared preferences and uses one of them,
 * under the name "rate", to decide when to ask the user to rate the app. maybeShowRate bumps that
 * counter on each call and shows a RateDialog on chosen counts. Choosing to rate opens the store
 * page through openMarket and parks the counter at 100, so no later prompt follows.
 */
package com.jaldaza.cykablyatRnbncbu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;

public class RateHelper {
    /**
     * Keys are stored as "pref" plus the name, and a missing key reads as 0.
     */
    public static int getPrefInt(String name, Activity context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return prefs.getInt("pref" + name, 0);
    }

    public static void setPrefInt(int count, String name, Activity context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("pref" + name, count);
        // commit writes synchronously, so a getPrefInt right after this call sees the new value.
        editor.commit();
    }

    public static void openMarket(Activity context, String errorText) {

        // The URI points at this app's own package; if no activity can handle it, the catch shows
        // errorText as a long toast instead.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, errorText,
                    Toast.LENGTH_LONG).show();
        }
    }

    public static boolean maybeShowRate(final FragmentActivity context, int freq, String tag, String text, String errorText, String rateText, String laterText) {
        // The counter stops growing at 100. With freq 3 the dialog appears on the 3rd and 12th
        // calls, and the second prompt can happen only while freq*4 is at most 100.
        if (getPrefInt("rate", context) < 100) {
            setPrefInt(getPrefInt("rate", context) + 1, "rate", context);
            if (getPrefInt("rate", context) == freq || getPrefInt("rate", context) == freq * 4) {
                final RateDialog dialog = new RateDialog();
                dialog.setup(tag, text, rateText, laterText, context);
                dialog.show(context.getSupportFragmentManager(), tag);
                dialog.setOnRateListener(new RateDialog.OnRateListener() {
                    @Override
                    public void onRate(String tag) {
                        openMarket(context, errorText);
                        // Setting 100 ends both counting and prompting, while choosing later
                        // leaves the counter running toward the freq*4 prompt.
                        setPrefInt(100, "rate", context);
                    }
                });
                dialog.setOnLaterListener(new RateDialog.OnLaterListener() {
                    @Override
                    public void onLater(String tag) {
                    }
                });
                return true;
            }
        }
        return false;
    }
}
