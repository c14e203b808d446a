/*
 * Plain JUnit tests, with no Robolectric, for ReporterConfig and related config classes in this
 * package. They check that the builder keeps what is set, that createBuilder copies a source
 * config, that fromConfig passes a ReporterConfig through and wraps any other config, and that a
 * negative build number is refused. They also check that PreloadInfo drops null pairs and that
 * ClientIdentity equality and hashCode follow its device id, uuid and extras. Fields are read
 * directly, so unset options appear as null rather than as defaults.
 */
package com.yandex.metrica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ReporterConfigTest {
    final List<String> tags = Arrays.asList("game", "offer");

    @Test
    public void builderBuildsWhatWasSet() {
        // Numeric options are stored as boxed Integers, so the assertions compare them with
        // Integer.valueOf.
        ReporterConfig config = ReporterConfig.builderForApiKey("key").setAppVersion("1.2").setSessionTimeout(30)
                .setMaxReports(5).setAppBuildNumber(0).setTags(tags)
                .setProfileAttributes(Collections.singletonMap("level", "3"), true).build();
        assertEquals("key", config.apiKey);
        assertEquals("1.2", config.appVersion);
        assertEquals(Integer.valueOf(30), config.sessionTimeout);
        assertEquals(Integer.valueOf(5), config.maxReports);
        assertEquals(Integer.valueOf(0), config.appBuildNumber);
        assertEquals(tags, config.tags);
        assertEquals("3", config.profileAttributes.get("level"));
        assertEquals(Boolean.TRUE, config.statisticsSending);
    }

    @Test
    public void createBuilderCopiesOnlySetValuesAndTheTagsOfAReporterConfig() {
        ReporterConfig source = ReporterConfig.builderForApiKey("key").setAppVersion("1.2").enableLogs()
                .setMaxReports(5).setTags(tags).build();
        // The copy keeps the API key, version, logs flag and tags, but sessionTimeout,
        // crashReporting and maxReports are null, including maxReports, which the source set to 5.
        ReporterConfig copy = ReporterConfig.createBuilder(source).build();
        assertEquals("key", copy.apiKey);
        assertEquals("1.2", copy.appVersion);
        assertEquals(Boolean.TRUE, copy.logs);
        assertNull(copy.sessionTimeout);
        assertNull(copy.crashReporting);
        assertNull(copy.maxReports);
        assertEquals(tags, copy.tags);

        YandexMetricaConfig plain = YandexMetricaConfig.newConfigBuilder("key").withSessionTimeout(10).build();
        // The session timeout carries over from a plain YandexMetricaConfig, which has no tags, so
        // the copy's tags are null.
        ReporterConfig fromPlain = ReporterConfig.createBuilder(plain).build();
        assertEquals(Integer.valueOf(10), fromPlain.sessionTimeout);
        assertNull(fromPlain.tags);
    }

    @Test
    public void fromConfigReturnsAReporterConfigAsItIsAndWrapsAnyOther() {
        ReporterConfig reporter = ReporterConfig.builderForApiKey("key").setTags(tags).build();
        // A ReporterConfig comes back as the same instance, while a plain config is wrapped with
        // its app version kept and no tags.
        assertSame(reporter, ReporterConfig.fromConfig(reporter));
        YandexMetricaConfig plain = YandexMetricaConfig.newConfigBuilder("key").withAppVersion("2").build();
        ReporterConfig wrapped = ReporterConfig.fromConfig(plain);
        assertEquals("2", wrapped.appVersion);
        assertNull(wrapped.tags);
    }

    @Test
    public void negativeAppBuildNumberIsRefused() {
        try {
            // The builder checks the value inside setAppBuildNumber itself, so the exception is
            // thrown before build() is called.
            ReporterConfig.builderForApiKey("key").setAppBuildNumber(-1);
            throw new AssertionError("accepted");
        } catch (IllegalArgumentException e) {
            assertEquals("Invalid App Build Number. App Build Number should be positive.", e.getMessage());
        }
    }

    @Test
    public void preloadInfoDropsPairsWithANullKeyOrValue() {
        // Pairs with a null key or a null value are skipped, leaving only source=store.
        PreloadInfo info = PreloadInfo.newBuilder("track").putAdditionalParam("source", "store")
                .putAdditionalParam(null, "x").putAdditionalParam("y", null).build();
        assertEquals(Collections.singletonMap("source", "store"), info.getAdditionalParams());
    }

    @Test
    public void clientIdentityEqualityAndHashCoverItsThreeFields() {
        Map<String, String> extras = new HashMap<>();
        extras.put("os", "15");
        // b gets its own copy of the extras, so equality compares the map contents rather than
        // identity.
        ClientIdentity a = identity("device", "uuid", extras), b = identity("device", "uuid", new HashMap<>(extras));
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, identity("device", "other", extras));
        // Null extras differ from a filled map; two empty identities, with all three fields null,
        // are equal and hash to 0.
        assertNotEquals(a, identity("device", "uuid", null));
        assertTrue(new ClientIdentity().equals(new ClientIdentity()) && new ClientIdentity().hashCode() == 0);
    }

    static ClientIdentity identity(String deviceId, String uuid, Map<String, String> extras) {
        ClientIdentity identity = new ClientIdentity();
        identity.setDeviceId(deviceId);
        identity.setUuid(uuid);
        identity.setExtras(extras);
        return identity;
    }
}
