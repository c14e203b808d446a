// Stand-in for the AppMetrica push library's entry point (push initialisation).
package com.yandex.metrica.push;

import android.content.Context;
import android.util.Log;

public final class YandexMetricaPush {
    private YandexMetricaPush() {}

    public static void init(Context context) {
        Log.i("AppMetricaPush", "push initialised for " + context.getPackageName());
    }
}
