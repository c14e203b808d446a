// Stand-in for the AppMetrica core library's YandexMetricaConfig (no served package fits):
// the settings that ReporterConfig reads and the Builder calls that it and BaseApp make.
package com.yandex.metrica;

import android.location.Location;

public class YandexMetricaConfig {
    public final String apiKey;
    public final String appVersion;
    public final Integer sessionTimeout;
    public final Boolean crashReporting;
    public final Boolean nativeCrashReporting;
    public final Location location;
    public final Boolean locationTracking;
    public final Boolean installedAppCollecting;
    public final Boolean logs;
    public final PreloadInfo preloadInfo;
    public final Boolean firstActivationAsUpdate;

    protected YandexMetricaConfig(Builder builder) {
        apiKey = builder.apiKey;
        appVersion = builder.appVersion;
        sessionTimeout = builder.sessionTimeout;
        crashReporting = builder.crashReporting;
        nativeCrashReporting = builder.nativeCrashReporting;
        location = builder.location;
        locationTracking = builder.locationTracking;
        installedAppCollecting = builder.installedAppCollecting;
        logs = builder.logs;
        preloadInfo = builder.preloadInfo;
        firstActivationAsUpdate = builder.firstActivationAsUpdate;
    }

    protected YandexMetricaConfig(YandexMetricaConfig config) {
        apiKey = config.apiKey;
        appVersion = config.appVersion;
        sessionTimeout = config.sessionTimeout;
        crashReporting = config.crashReporting;
        nativeCrashReporting = config.nativeCrashReporting;
        location = config.location;
        locationTracking = config.locationTracking;
        installedAppCollecting = config.installedAppCollecting;
        logs = config.logs;
        preloadInfo = config.preloadInfo;
        firstActivationAsUpdate = config.firstActivationAsUpdate;
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder(apiKey);
    }

    public static class Builder {
        private final String apiKey;
        private String appVersion;
        private Integer sessionTimeout;
        private Boolean crashReporting;
        private Boolean nativeCrashReporting;
        private Location location;
        private Boolean locationTracking;
        private Boolean installedAppCollecting;
        private Boolean logs;
        private PreloadInfo preloadInfo;
        private Boolean firstActivationAsUpdate;
        private Boolean statisticsSending;

        protected Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public Builder withAppVersion(String appVersion) { this.appVersion = appVersion; return this; }
        public Builder withSessionTimeout(int sessionTimeout) { this.sessionTimeout = sessionTimeout; return this; }
        public Builder withCrashReporting(boolean enabled) { this.crashReporting = enabled; return this; }
        public Builder withNativeCrashReporting(boolean enabled) { this.nativeCrashReporting = enabled; return this; }
        public Builder withLocation(Location location) { this.location = location; return this; }
        public Builder withLocationTracking(boolean enabled) { this.locationTracking = enabled; return this; }
        public Builder withInstalledAppCollecting(boolean enabled) { this.installedAppCollecting = enabled; return this; }
        public Builder withLogs() { this.logs = true; return this; }
        public Builder withPreloadInfo(PreloadInfo preloadInfo) { this.preloadInfo = preloadInfo; return this; }
        public Builder handleFirstActivationAsUpdate(boolean value) { this.firstActivationAsUpdate = value; return this; }
        /**
         * The builder records this setting but build() never copies it, so the built config
         * carries no statistics-sending value. The library's config does keep this value.
         */
        public Builder withStatisticsSending(boolean enabled) { this.statisticsSending = enabled; return this; }

        public YandexMetricaConfig build() {
            return new YandexMetricaConfig(this);
        }
    }
}
