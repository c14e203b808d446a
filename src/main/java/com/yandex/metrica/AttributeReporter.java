package com.yandex.metrica;

/**
 * интерфейс для репортера, позволяющего сообщать атрибуты
 */
public interface AttributeReporter extends IReporter {
    /**
     * Метод предназначен для добавления атрибута по ключу
     * @param key ключ атрибута
     * @param value значение, которое нужно задать для заданного атрибута
     */
    void putAttribute(String key, String value);
}
