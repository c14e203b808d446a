package com.yandex.metrica;

import android.location.Location;

import com.yandex.metrica.impl.ob.cg;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Конфигурационные параметры для репортера
 */
public class ReporterConfig extends YandexMetricaConfig {
    /**
     * Идентификатор профиля пользователя
     */
    public final String userProfileId;

    // атрибуты профиля
    public final Map<String, String> profileAttributes;

    // максимальное число отчётов
    public final Integer maxReports;

    // номер сборки приложения
    public final Integer appBuildNumber;

    // период отправки
    public final Integer dispatchPeriod;

    // окружение приложения
    public final String appEnvironment;

    // дополнительные окружения
    public final Map<String, String> extraEnvironment;

    // флаг, переданный вместе с атрибутами профиля
    public final Boolean statisticsSending;

    // флаг отслеживания
    public final Boolean trackingFlag;

    // теги
    public final List<String> tags;

    // пользовательские атрибуты
    public final Map<String, String> customAttributes;

    // дополнительные настройки
    public final ReporterSettings settings;

    // флаг отчётов о сбоях
    public final Boolean crashReportingFlag;

    /***
     * Создание конфигурационных параметров для репортера
     * @param builder построитель с заданными параметрами
     */
    private ReporterConfig( ReporterConfigBuilder builder ){
        // Base settings come from metricaBuilder, which the setters for app version, session
        // timeout, crash reporting and similar write into; the reporter-only fields are copied
        // below.
        super(builder.metricaBuilder);

        appBuildNumber = builder.appBuildNumberBuilder;
        // unmodifiableList wraps the list given to setTags without copying it, so later changes
        // the caller makes to that list show through here.
        tags = (builder.tagsBuilder == null) ? null : Collections.unmodifiableList(builder.tagsBuilder);
        userProfileId = builder.userProfileIdBuilder;
        profileAttributes = (builder.profileAttributesBuilder == null) ? null : Collections.unmodifiableMap(builder.profileAttributesBuilder);
        dispatchPeriod = builder.dispatchPeriodBuilder;
        maxReports = builder.maxReportsBuilder;
        appEnvironment = builder.appEnvironmentBuilder;
        // The builder creates this map and the extraEnvironment map up front, so through the
        // builder both are never null, only empty. They are read-only copies of the builder's own
        // maps: further put calls on the same builder leave configs already built from it alone.
        customAttributes = (builder.customAttributesBuilder == null) ? null : Collections.unmodifiableMap(new LinkedHashMap<>(builder.customAttributesBuilder));
        extraEnvironment = (builder.extraEnvironmentBuilder != null) ? Collections.unmodifiableMap(new LinkedHashMap<>(builder.extraEnvironmentBuilder)) : null;
        // statisticsSending takes the flag passed to setProfileAttributes, not the value of
        // setStatisticsSending, which goes to metricaBuilder instead.
        statisticsSending = builder.profileAttributesFlag;
        trackingFlag = builder.trackingFlag;
        settings = builder.settingsBuilder;
        crashReportingFlag = builder.crashReportingFlag;
    }

    // метод позволяет создавать конфигурационные параметры на основе других конфигурационных параметров
    public ReporterConfig(final YandexMetricaConfig config) {
        // Only base settings are taken from config; every reporter-only field stays null, even
        // when config is itself a ReporterConfig.
        super(config);

        userProfileId = null;
        profileAttributes = null;
        maxReports = null;
        appBuildNumber = null;
        dispatchPeriod = null;
        appEnvironment = null;
        extraEnvironment = null;
        statisticsSending = null;
        trackingFlag = null;
        tags = null;
        customAttributes = null;
        settings = null;
        crashReportingFlag = null;
    }

    /**
     * Создает построитель из другой конфигурации
     * @param config конфигурация, из которой извлекаются параметры
     * @return построитель который позволяет замещать параметры конфигурации
     */
    public static ReporterConfigBuilder createBuilder(final YandexMetricaConfig config){
        // Each base value is carried over only when cg.a accepts it; otherwise the new builder is
        // left untouched for that setting.
        final ReporterConfigBuilder builder = builderForApiKey(config.apiKey);
        // в построитель переносятся только заданные значения

        // установка версии приложения
        if ( cg.a(config.appVersion) ) {
            builder.setAppVersion(config.appVersion);
        }

        if ( cg.a(config.sessionTimeout) ) {
            builder.setSessionTimeout(config.sessionTimeout);
        }

        if ( cg.a(config.crashReporting) ) {
            builder.setCrashReporting(config.crashReporting);
        }

        if ( cg.a(config.nativeCrashReporting) ) {
            builder.setNativeCrashReporting(config.nativeCrashReporting);
        }

        if ( cg.a(config.location) ) {
            builder.setLocation(config.location);
        }

        if ( cg.a(config.locationTracking) ) {
            builder.setLocationTracking(config.locationTracking);
        }

        if ( cg.a(config.installedAppCollecting) ) {
            builder.setInstalledAppCollecting(config.installedAppCollecting);
        }

        // enableLogs takes no argument, so logs are switched on only when config.logs is true;
        // false is not passed on.
        if ( cg.a(config.logs) && config.logs ) {
            builder.enableLogs();
        }

        if ( cg.a(config.preloadInfo) ) {
            builder.setPreloadInfo(config.preloadInfo);
        }

        if ( cg.a(config.firstActivationAsUpdate) ) {
            builder.setFirstActivationAsUpdate(config.firstActivationAsUpdate);
        }

        // если копируемая конфигурация является объектом ReporterConfig, то теги нужно скопировать и здесь
        copyTags(config, builder);

        return builder;
    }

    /**
     * Класс построитель для ReporterConfig
     */
    public static final class ReporterConfigBuilder{

        /**
         * Created here rather than in build, so putExtraEnvironment and putCustomAttribute never
         * meet a null map. LinkedHashMap keeps insertion order; putting a key again replaces its
         * value but keeps its first position.
         */
        private LinkedHashMap<String, String> extraEnvironmentBuilder = new LinkedHashMap<>();
        private LinkedHashMap<String, String> customAttributesBuilder = new LinkedHashMap<>();
        private List<String> tagsBuilder;
        private String userProfileIdBuilder;
        private Map<String, String> profileAttributesBuilder;
        private Integer appBuildNumberBuilder;
        private Integer dispatchPeriodBuilder;
        private Integer maxReportsBuilder;
        public String appEnvironmentBuilder;
        private Boolean profileAttributesFlag;
        private Boolean trackingFlag;
        private ReporterSettings settingsBuilder;
        private Boolean crashReportingFlag;

        private Builder metricaBuilder;

        /**
         * Создание нового построителя для заданного ключа API
         * @param apiKey - ключ API опредедляющий сбор данных производимый репортером
         */
        protected ReporterConfigBuilder( String apiKey) {
            this.metricaBuilder = YandexMetricaConfig.newConfigBuilder(apiKey);
        }

        /**
         * Установка разрешения на отправку данных о событиях
         * @param statisticsSending - если true, данные о событиях будут отправлены, иначе нет.
         */
        public ReporterConfigBuilder setStatisticsSending(boolean statisticsSending) {
            // Goes to metricaBuilder, not to ReporterConfig.statisticsSending, which is filled
            // only from setProfileAttributes.
            this.metricaBuilder.withStatisticsSending(statisticsSending);
            return this;
        }

        /**
         * Установка метода обработки первой активации приложения
         * @param firstActivationAsUpdate если true, то первая активация приложения рассматривается
         *                                как обновление.
         */
        public ReporterConfigBuilder setFirstActivationAsUpdate(boolean firstActivationAsUpdate) {
            this.metricaBuilder.handleFirstActivationAsUpdate(firstActivationAsUpdate);
            return this;
        }

        /**
         * Установка периода отправки
         * @param dispatchPeriod - период отправки
         * @see ReporterConfig#dispatchPeriod
         */
        public ReporterConfigBuilder setDispatchPeriod(int dispatchPeriod) {
            // Any int is stored as given; only setAppBuildNumber rejects values.
            this.dispatchPeriodBuilder = dispatchPeriod;
            return this;
        }

        /**
         * Установка id профиля пользователя
         * @param userProfileId id профиля пользователя
         * @see ReporterConfig#userProfileId
         */
        public ReporterConfigBuilder setUserProfileId(String userProfileId) {
            this.userProfileIdBuilder = userProfileId;
            return this;
        }

        /**
         * Установка флага отчётов о сбоях
         * @param crashReportingFlag значение флага
         *
         * @see ReporterConfig#crashReportingFlag
         */
        public ReporterConfigBuilder setCrashReportingFlag( boolean crashReportingFlag ) {
            // Stored only in ReporterConfig.crashReportingFlag; setCrashReporting is a different
            // setting that goes to metricaBuilder.
            this.crashReportingFlag = crashReportingFlag;
            return this;
        }

        /**
         * Установка флага разрешения на сбор данных о приложениях,
         * установленных на устройстве.
         * @param installedAppCollection значение true необходимо для сбора данных о приложениях
         */
        public ReporterConfigBuilder setInstalledAppCollecting( boolean installedAppCollection ) {
            this.metricaBuilder.withInstalledAppCollecting(installedAppCollection);
            return this;
        }

        /**
         * Задание номера версии сборки приложения
         * @param appBuildNumber номер сборки приложения. Значение должно быть неотрицательным
         */
        public ReporterConfigBuilder setAppBuildNumber( int appBuildNumber ) {
            // Zero is accepted and only negatives throw. The %1$s index reuses one argument,
            // giving "Invalid App Build Number. App Build Number should be positive."
            if (appBuildNumber < 0) {
                throw new IllegalArgumentException(String.format(Locale.US, "Invalid %1$s. %1$s should be positive.", "App Build Number"));
            }
            this.appBuildNumberBuilder = appBuildNumber;
            return this;
        }

        /**
         * Установка среды приложения
         * @param appEnvironment - окружение приложения
         */
        public ReporterConfigBuilder setAppEnvironment( String appEnvironment ) {
            this.appEnvironmentBuilder = appEnvironment;
            return this;
        }

        /**
         * Добавление нового элемента окружения по паре ключ-значение
         * @param key - ключ добавляемого окружения
         * @param value - соответствующее значение добавляемого окружения
         */
        public ReporterConfigBuilder putExtraEnvironment( String key, String value ) {
            // A repeated key replaces the earlier value; LinkedHashMap also accepts null keys and
            // values.
            this.extraEnvironmentBuilder.put(key, value);
            return this;
        }

        /**
         * Включение отчётов о нативных сбоях
         * @param nativeCrashReporting значение true необходимо для сбора данных об ошибках
         */
        public ReporterConfigBuilder setNativeCrashReporting( boolean nativeCrashReporting ) {
            this.metricaBuilder.withNativeCrashReporting(nativeCrashReporting);
            return this;
        }

        /**
         * Метод для построения объекта ReporterConfig
         * @return построенная конфигурация
         */
        public ReporterConfig build() {
            // Each call makes a new config, but the maps and list it wraps are the builder's or
            // the caller's objects, so several configs from one builder share them.
            return new ReporterConfig(this);
        }

        /**
         * Установка ограничения на число отправляемых отчётов
         * @param maxReports число отчётов
         */
        public ReporterConfigBuilder setMaxReports( int maxReports ) {
            this.maxReportsBuilder = maxReports;
            return this;
        }

        /**
         * Установка отслеживания местоположения пользователя
         * @param locationTracking если значение параметра равно true, то позиция пользователя
         *                         будет отслеживаться
         */
        public ReporterConfigBuilder setLocationTracking( boolean locationTracking ) {
            this.metricaBuilder.withLocationTracking(locationTracking);
            return this;
        }

        /**
         * Включение логгирования сборщика
         */
        public ReporterConfigBuilder enableLogs() {
            this.metricaBuilder.withLogs();
            return this;
        }

        /**
         * Установка времени сессии
         * @param sessionTimeout - время сессии
         */
        public ReporterConfigBuilder setSessionTimeout( int sessionTimeout ) {
            this.metricaBuilder.withSessionTimeout(sessionTimeout);
            return this;
        }

        /**
         * Установка местоположения
         * @param location местоположение
         */
        public ReporterConfigBuilder setLocation( Location location ) {
            this.metricaBuilder.withLocation(location);
            return this;
        }

        /**
         * сохранение информации о предустановке приложения
         * @param preloadInfo информация о предустановке
         */
        public ReporterConfigBuilder setPreloadInfo( PreloadInfo preloadInfo ) {
            this.metricaBuilder.withPreloadInfo(preloadInfo);
            return this;
        }

        /**
         * Установка настроек репортера
         * @param settings - настройки
         */
        public ReporterConfigBuilder setSettings( ReporterSettings settings ) {
            this.settingsBuilder = settings;
            return this;
        }

        /**
         * Установка версии приложения
         * @param appVersion - версия приложения
         */
        public ReporterConfigBuilder setAppVersion(String appVersion){
            this.metricaBuilder.withAppVersion(appVersion);
            return this;
        }

        /**
         * Добавление кастомного атрибута по паре: ключ - значение
         * @param key - ключ для добавляемого атрибута
         * @param value - значение для соответствующего атрибута
         */
        public ReporterConfigBuilder putCustomAttribute(String key, String value){
            this.customAttributesBuilder.put(key, value);
            return this;
        }

        /**
         * Установка тегов
         * @param tags - лист тегов
         */
        public ReporterConfigBuilder setTags(List<String> tags){
            // The caller's list is kept by reference and only wrapped, not copied, when the config
            // is built.
            this.tagsBuilder = tags;
            return this;
        }

        /**
         * Установка атрибутов профиля
         * @param attributes - атрибуты профиля
         * @param bool - флаг, сохраняемый вместе с атрибутами
         */
        public ReporterConfigBuilder setProfileAttributes( Map<String, String> attributes, Boolean bool){
            // The map and its flag are always set together; passing null for attributes leaves
            // profileAttributes null in the built config.
            this.profileAttributesFlag = bool;
            this.profileAttributesBuilder = attributes;
            return this;
        }

        /**
         * Разрешение на сбор данных об ошибках
         * @param crashReporting - включение
         */
        public ReporterConfigBuilder setCrashReporting(boolean crashReporting){
            this.metricaBuilder.withCrashReporting(crashReporting);
            return this;
        }

    }

    /**
     * Создание нового построителя для указанного ключа API
     * @param apiKey - ключ API
     * @return - созданный построитель
     */
    public static ReporterConfigBuilder builderForApiKey( String apiKey ) {
        return new ReporterConfigBuilder(apiKey);
    }

    /**
     * Возвращает конфигурационные параметры
     * @param config - параметры настройки библиотеки
     * @return - настройки
     */
    public static ReporterConfig fromConfig( YandexMetricaConfig config ) {
        // A ReporterConfig is returned as the same instance, not copied; any other config becomes
        // a new ReporterConfig whose reporter-only fields are null.
        if ( config instanceof ReporterConfig ) { // если переданные параметры являются параметрами нужного класса
            return (ReporterConfig) config;
        }
        else {
            return new ReporterConfig(config);
        }
    }

    /**
     * Tags are the only reporter-only field createBuilder carries over; userProfileId, attributes,
     * maxReports and the rest are not copied.
     */
    private static void copyTags(YandexMetricaConfig config, ReporterConfigBuilder builder) {
        if ( config instanceof ReporterConfig ) {
            ReporterConfig obj = (ReporterConfig) config;
            // setTags receives the same read-only list, so configs built from the new builder
            // share it with the source.
            if ( cg.a(obj.tags) ) {
                builder.setTags(obj.tags);
            }
        }
    }
}
