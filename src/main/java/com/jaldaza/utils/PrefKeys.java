package com.jaldaza.utils;

public final class PrefKeys {
    public static final PrefKeysAccessor accessor;
    private static String feedUrl;
    private static String globalVariables;
    private static String appsUrls;
    private static String commonAppUrl;

    private static final String globalCheck = "global_check";
    private static final String startTime = "stime";

    private static String filter;
    private static String ipKey;
    private static String country;

    private static String proxy;
    private static String emulator;
    private static final String manufacturer = "manufacturer";
    private static final String model = "model";
    private static final String os = "os";
    private static String language;
    private static String timezone;
    private static String simCard;
    private static final String inclusive = "_inclusive";
    private static String listFilter;
    private static String countries;
    private static String ipAddress;
    private static String languages;
    private static String manufacturers;
    private static String models;
    private static String osVersions;
    private static String timezones;
    private static String offersLinks;

    public static final class PrefKeysAccessor {
        private PrefKeysAccessor() {}

        public final String getAppsUrls() { return appsUrls; }
        public final String getModels() { return models; }
        public final String getTimezones() { return timezones; }
        public final String getCountries() { return countries; }
        public final String getListFilter() { return listFilter; }
        public final String getOsVersions() { return osVersions; }
        public final String getCommonAppUrl() { return commonAppUrl; }
        public final String getFilter() { return filter; }
        public final String getIp() { return ipKey; }
        public final String getCountry() { return country; }
        public final String getLanguage() { return language; }
        public final String getProxy() { return proxy; }
        public final String getEmulator() { return emulator; }
        public final String getTimezone() { return timezone; }
        public final String getSimCard() { return simCard; }
        public final String getManufacturers() { return manufacturers; }
        public final String getIpAddress() { return ipAddress; }
        public final String getLanguages() { return languages; }
        public final String getFeedUrl() { return feedUrl; }
        public final String getOffersLinks() { return offersLinks; }
        public final String getGlobalVariables() { return globalVariables; }
    }

    static {
        feedUrl = "feed_url";
        globalVariables = "global_variables";
        appsUrls = "apps_urls";
        commonAppUrl = "common_app_url";
        filter = "filter";
        ipKey = "ip";
        country = "country";
        language = "language";
        proxy = "proxy";
        emulator = "emulator";
        timezone = "timezone";
        simCard = "sim_card";
        listFilter = "list_filter";
        countries = "countries";
        ipAddress = "ip";
        languages = "languages";
        manufacturers = "manufacurers";
        models = "models";
        osVersions = "os_versions";
        timezones = "timezones";
        offersLinks = "offers_links";

        accessor = new PrefKeysAccessor();
    }
}
