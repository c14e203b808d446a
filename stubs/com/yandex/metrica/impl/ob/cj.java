// Stand-in for the AppMetrica core library's service locator: l() is the instance, b() its main-thread scheduler.
package com.yandex.metrica.impl.ob;

public final class cj {
    private static final cj instance = new cj();
    private final uv scheduler = new uv();

    private cj() {}

    public static cj l() {
        return instance;
    }

    public uv b() {
        return scheduler;
    }
}
