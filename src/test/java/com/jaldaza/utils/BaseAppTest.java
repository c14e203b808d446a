/*
 * Robolectric tests that the manifest's application class starts as BaseApp, exposes itself
 * through BaseApp.companion, and logs AppMetrica activation and push setup. They also check that
 * PostPushMessage passes a received message's data on to push handling. Each result is read from
 * ShadowLog entries under the AppMetrica tags rather than from SDK state.
 */
package com.jaldaza.utils;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BaseAppTest {
    @Test
    public void appStartsFromTheManifestAndActivatesAnalytics() {
        BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();
        assertSame(app, BaseApp.companion.getAppContext());
        assertTrue(ShadowLog.getLogsForTag("AppMetrica").stream().anyMatch(log -> log.msg.startsWith("activate")));
        assertTrue(ShadowLog.getLogsForTag("AppMetricaPush").stream().anyMatch(log -> log.msg.startsWith("push initialised")));
    }

    @Test
    public void pushMessageIsHandedToThePushService() {
        Bundle data = new Bundle();
        data.putString("offer", "gift");
        // The service is built by Robolectric and its onMessageReceived is called directly with a
        // RemoteMessage made from a Bundle; the logged text must include the offer=gift pair.
        Robolectric.buildService(PostPushMessage.class).create().get().onMessageReceived(new RemoteMessage(data));
        assertTrue(ShadowLog.getLogsForTag("AppMetricaPush").stream().anyMatch(log -> log.msg.contains("offer=gift")));
    }
}
