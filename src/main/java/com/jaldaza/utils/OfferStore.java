package com.jaldaza.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;

public final class OfferStore {
    private final SharedPreferences prefs;
    private final String urlKey;
    private final String offerKey;
    private final String linkTagKey;
    private final String offerListKey;
    private final String userHashedKey;
    private final String firstDepositKey;
    private final String packageName;

    public OfferStore(Context context) {
        this.packageName = context.getPackageName();
        this.linkTagKey = "linktag";
        this.urlKey = "url";
        this.offerKey = "offer";
        this.offerListKey = "offer_list";
        this.userHashedKey = "user_hashed";
        this.firstDepositKey = "frstdepost";
        this.prefs = context.getSharedPreferences(this.packageName, Context.MODE_PRIVATE);
    }

    public final String getOrCreateUserHash() {
        String currentHash = this.prefs.getString(this.userHashedKey, null);
        if (currentHash == null || currentHash.length() == 0) {
            this.prefs.edit().putString(this.userHashedKey, DeviceInfo.factory.randomString(30)).apply();
        }
        return this.prefs.getString(this.userHashedKey, null);
    }

    public final String getLinkTag() {
        return this.prefs.getString(this.linkTagKey, "");
    }

    public final void setOffer(String offer) {
        this.prefs.edit().putString(this.offerKey, offer).apply();
    }

    public final String getOffer() {
        return this.prefs.getString(this.offerKey, "");
    }

    public final void setLinkTag(String linktag) {
        this.prefs.edit().putString(this.linkTagKey, linktag).apply();
    }

    public final void setOfferList(ArrayList<String> offers) {
        this.prefs.edit().putString(this.offerListKey, new Gson().toJson(offers)).apply();
    }

    public final void setFirstDeposit(boolean bool) {
        this.prefs.edit().putBoolean(this.firstDepositKey, bool).apply();
    }

    public final boolean isFirstDeposit() {
        return this.prefs.getBoolean(this.firstDepositKey, false);
    }
}
