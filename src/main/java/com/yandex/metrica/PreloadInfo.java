package com.yandex.metrica;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * класс для хранения информации о предустановке приложения
 */
public class PreloadInfo {
    //  идентификатор отслеживания
    private String trackingId;
    //  дополнительные параметры
    private Map<String, String> additionalParams;

    /**
     * конструктор класса, инициализация полей из построителя
     * @param builder построитель с заданными параметрами
     */
    private PreloadInfo( PreloadInfoBuilder builder ) {
        trackingId = builder.trackingId;
        // A read-only view over the builder's map, not a copy: params added to the same builder
        // after build still show up here. Never null, since the builder always creates the map.
        additionalParams = Collections.unmodifiableMap(builder.additionalParams);
    }

    /**
     * создаёт построитель для заданного идентификатора
     * @param trackingId идентификатор отслеживания
     * @return новый построитель
     */
    public static PreloadInfoBuilder newBuilder( String trackingId) {
        return new PreloadInfoBuilder(trackingId);
    }

    /**
     * Геттер на дополнительные параметры
     * @return возвращает ассоциативный массив дополнительных параметров
     */
    public Map<String, String> getAdditionalParams() {
        return additionalParams;
    }

    /**
     * Геттер на trackingId
     * @return идентификатор отслеживания
     */
    public String getTrackingId() {
        return trackingId;
    }

    /**
     * построитель PreloadInfo
     */
    public static class PreloadInfoBuilder {
        private String trackingId;
        private Map<String, String> additionalParams;

        private PreloadInfoBuilder(String trackingId){
            this.trackingId = trackingId;
            // HashMap keeps no key order, so additional params come back in no fixed order.
            additionalParams = new HashMap<String, String>();
        }

        /**
         * метод добавляет параметр, если ключ и значение не null
         */
        public PreloadInfoBuilder putAdditionalParam(String key, String value){
            // A pair with a null key or value is dropped without notice; a repeated key replaces
            // the earlier value.
            if ( key != null && value != null ) {
                additionalParams.put(key,value);
            }

            return this;
        }

        public PreloadInfo build(){
            return new PreloadInfo(this);
        }
    }
}
