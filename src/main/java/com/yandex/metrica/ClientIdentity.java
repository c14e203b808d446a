package com.yandex.metrica;

import java.util.Map;

/**
 * класс реализует хранение некоторых данных о пользователе, идентифицирующих его
 */
public class ClientIdentity {
    // идентификатор устройства
    private String deviceId;

    // идентификатор uuid
    private String uuid;

    // дополнительная информация
    private Map<String, String> extras;

    /**
     * Конструктор для класса хранения данных о пользователе
     */
    public ClientIdentity() {
    }

    /**
     * Compares deviceId, uuid and extras null-safely; two nulls count as equal, and extras are
     * compared by map contents.
     */
    @Override
    public boolean equals(Object o) {
        // одна и та же ссылка - объекты равны
        if (this == o) return true;

        // если объект null или типы не совпадают, то они не равны
        if ( o == null ||getClass() != o.getClass() ) return false;

        // вычисляем равенство других полей
        ClientIdentity that = (ClientIdentity) o;

        if ( deviceId != null ? !deviceId.equals(that.deviceId) : that.deviceId != null) return false;
        if ( uuid != null ? !uuid.equals(that.uuid) : that.uuid != null ) return false;
        return ( extras != null ? extras.equals(that.extras) : that.extras == null );

    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, with null counted as 0; with every field null the
        // hash is 0.
        int result = deviceId != null ? deviceId.hashCode() : 0;
        result = 31 * result + (uuid != null ? uuid.hashCode() : 0);
        result = 31 * result + (extras != null ? extras.hashCode() : 0);
        return result;
    }

    // геттеры и сеттеры для полей класса

    public Map<String, String> getExtras() {
        // Returns the map given to setExtras, not a copy; changing it changes equals and hashCode,
        // so an instance stored in a hash-based collection must not be mutated.
        return extras;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }
}
