// Stand-in for the AppMetrica core library's value check that ReporterConfig calls.
package com.yandex.metrica.impl.ob;

public final class cg {
    private cg() {}

    /** True when the value is set. */
    public static boolean a(Object value) {
        return value != null;
    }
}
