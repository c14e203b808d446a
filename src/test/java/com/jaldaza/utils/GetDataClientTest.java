/*
 * Tests GetDataClient's Retrofit clients against a local MockWebServer, with both api.url and
 * ip.api.url pointed at it before each test and cleared afterwards. Responses are queued in the
 * order the client is expected to ask for them, so request counts and paths show both retries and
 * endpoints. The tests cover retrying checkDeps after unsuccessful answers, posting analytics
 * through AnalyticsEvents.tracker, and the IP and location lookups.
 */
package com.jaldaza.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.jaldaza.jewelminer.cykablyatRnbncbu.AnalyticsEvents;
import com.jaldaza.utils.model.LocationResponse;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.HttpException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetDataClientTest {
    final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("api.url", server.url("/").toString());
        System.setProperty("ip.api.url", server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
        System.clearProperty("api.url");
        System.clearProperty("ip.api.url");
    }

    @Test
    public void unsuccessfulResponseIsSentAgainUntilItSucceeds() {
        // Two failed answers followed by a success take three requests in all, and blockingFirst
        // returns the successful body "1".
        server.enqueue(new MockResponse().setResponseCode(500).setBody("busy"));
        server.enqueue(new MockResponse().setResponseCode(503).setBody("busy"));
        server.enqueue(new MockResponse().setBody("1"));
        assertEquals("1", GetDataClient.factory.createApiClient().checkDeps("hash", "app").blockingFirst());
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void requestIsSentAtMostThreeMoreTimes() {
        // Five failures are queued but only four are used: the first call plus three retries,
        // after which the HttpException carries the last answer's code, 500.
        for (int i = 0; i < 5; i++) server.enqueue(new MockResponse().setResponseCode(500).setBody("busy"));
        try {
            GetDataClient.factory.createApiClient().checkDeps("hash", "app").blockingFirst();
            throw new AssertionError("no failure");
        } catch (HttpException e) {
            assertEquals(500, e.code());
        }
        assertEquals(4, server.getRequestCount());
    }

    @Test
    public void trackEventPostsTheEventWithTheUserHashAndDevice() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        // The message is form-encoded as a%20b%26c, so its "&" does not split the body; the fields
        // are sent in a fixed order.
        AnalyticsEvents.tracker.trackEvent("GAME", "a b&c");
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/analytics.php", request.getPath());
        // The tracker sends the same hash that OfferStore keeps, so reading it here gives the
        // value expected in the body.
        String hash = new OfferStore(RuntimeEnvironment.getApplication()).getOrCreateUserHash();
        assertEquals("userhash=" + hash + "&OS_VERSION=" + Build.VERSION.RELEASE + "&MODEL=" + Build.MODEL
                + "&MARK=" + Build.MANUFACTURER + "&TYPE=GAME&MESSAGE=a%20b%26c&PACKAGE=mazlow.holeinthehead.abbelsus",
                request.getBody().readUtf8());
    }

    @Test
    public void lookupsReadTheLocationAndAskForTheIp() throws Exception {
        String answer = "{\"status\":\"success\",\"country\":\"Norway\",\"timezone\":\"Europe/Oslo\",\"query\":\"127.0.0.1\"}";
        // The same JSON answer is queued for both location lookups; its "query" field is read into
        // location.ip.
        server.enqueue(new MockResponse().setBody(answer));
        server.enqueue(new MockResponse().setBody(answer));
        // The third answer is a JSON string, which getIp returns as plain text.
        server.enqueue(new MockResponse().setBody("\"127.0.0.1\""));
        GetDataClient client = GetDataClient.factory.createIpApiClient();

        LocationResponse location = client.getLocation().execute().body();
        assertEquals("Norway", location.country);
        assertEquals("Europe/Oslo", location.timezone);
        assertEquals("127.0.0.1", location.ip);
        assertEquals("Europe/Oslo", client.fetchLocation().blockingFirst().timezone);
        assertEquals("127.0.0.1", client.getIp("json").execute().body());

        // Both location lookups request /json, while getIp("json") puts its argument in the format
        // query parameter.
        assertEquals("/json", server.takeRequest().getPath());
        assertEquals("/json", server.takeRequest().getPath());
        assertEquals("/?format=json", server.takeRequest().getPath());
    }
}
