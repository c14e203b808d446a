package com.jaldaza.utils;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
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
}
