// Stand-in for the AppMetrica push library's Firebase message handler.
package com.yandex.metrica.push.firebase;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

public class MetricaMessagingService {
    public void processPush(Context context, RemoteMessage message) {
        Log.i("AppMetricaPush", "push message for " + context.getPackageName() + ": " + message.getData());
    }
}
