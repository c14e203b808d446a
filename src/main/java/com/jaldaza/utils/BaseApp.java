package com.jaldaza.utils;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;
import com.yandex.metrica.push.YandexMetricaPush;

public final class BaseApp extends Application {
    public static final Companion companion = new Companion();
    private static BaseApp instance;
    private final String appsFlyerKey;

    public BaseApp() {
        this.appsFlyerKey = "YOUR_APPSFLYER_DEV_KEY";
        instance = this;
    }

    private void initYandexMetrica() {
        YandexMetricaConfig config = YandexMetricaConfig
                .newConfigBuilder("YOUR_APPMETRICA_API_KEY")
                .build();
        YandexMetrica.activate(getApplicationContext(), config);
        YandexMetrica.enableActivityAutoTracking(this);
        YandexMetricaPush.init(this);
    }

    private void initAppsFlyer() {
        ConversionListener conversionListener = new ConversionListener();
        AppsFlyerLib.getInstance().init(appsFlyerKey, conversionListener, getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this);
    }

    public static final BaseApp getInstance() { return instance; }

    @Override
    public void onCreate() {
        super.onCreate();
        initAppsFlyer();
        initYandexMetrica();
    }

    public static final class Companion {
        private Companion() {}

        public final Context getAppContext() {
            return getInstance().getApplicationContext();
        }
    }
}
