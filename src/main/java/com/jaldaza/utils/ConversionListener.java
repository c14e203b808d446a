/*
 * Gives the AppsFlyer SDK a listener whose four callbacks, for install data, app-open attribution
 * and their failures, all have empty bodies.
 */
package com.jaldaza.utils;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

// Conversion callbacks are accepted but not acted on.
public final class ConversionListener
        implements AppsFlyerConversionListener {

    /**
     * Package-private, so only code in this package can create one.
     */
    ConversionListener() {}

    @Override
    public void onInstallConversionDataLoaded(Map<String, String> map) {
    }

    @Override
    public void onInstallConversionFailure(String error) { }

    @Override
    public void onAppOpenAttribution(Map<String, String> map) {
    }

    @Override
    public void onAttributionFailure(String error) {
    }
}
