/*
 * Deprecated enum naming three device kinds, each paired with a lowercase string label.
 */
package com.yandex.metrica;

@Deprecated
public enum DeviceType {

    PHONE("phone"),
    TABLET("tablet"),
    TV("tv");

    private final String value;

    DeviceType(String value) {
        this.value = value;
    }
}
