/*
 * Robolectric tests for ActionsActivity, the WebView screen, run against a local MockWebServer
 * whose URL is placed in the api.url system property so the app's API calls reach it. The
 * dispatcher answers /apis.php with depositAnswer, which a test may replace before starting the
 * activity, and answers every other path with an empty JSON object. await collects requests,
 * parses their form bodies into maps kept in received, and idles the main looper so callbacks
 * posted there can run. The tests cover the offer URL and user hash, analytics events, the back
 * key, page errors, camera permission, the file chooser, state restore, and the deposit check with
 * its timer thread.
 */
package com.jaldaza.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewFactory;
import android.webkit.WebViewFactoryProvider;

import com.jaldaza.jewelminer.cykablyatRnbncbu.AnalyticsEvents;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import mazlow.holeinthehead.abbelsus.R;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ActionsActivityTest {
    final MockWebServer server = new MockWebServer();
    final List<Map<String, String>> received = new ArrayList<>();
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * By default the deposit check answers "0", meaning no deposit; some tests replace this field
     * before the activity starts.
     */
    MockResponse depositAnswer = new MockResponse().setBody("0");

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The dispatcher reads depositAnswer each time a request arrives, so a value set
                // before startWithOffer is the one served.
                return request.getPath().equals("/apis.php") ? depositAnswer : new MockResponse().setBody("{}");
            }
        });
        // Port 0 lets the system pick a free port on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // This is set before any activity starts so the app's clients are built against this
        // server; stopServer clears it so later tests never reach a stopped server.
        System.setProperty("api.url", server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
        System.clearProperty("api.url");
    }

    ActionsActivity start(Intent intent) {
        return Robolectric.buildActivity(ActionsActivity.class, intent).setup().get();
    }

    ActionsActivity startWithOffer() {
        // Passes the offer URL in the extra whose key comes from PrefKeys.accessor.getFeedUrl(),
        // pointing at this server.
        return start(new Intent(app, ActionsActivity.class).putExtra(PrefKeys.accessor.getFeedUrl(), server.url("/offer?id=7").toString()));
    }

    static ShadowWebView web(Activity activity) {
        // The shadow exposes the last loaded URL, history, the registered clients and the
        // JavaScript interfaces for assertions.
        return shadowOf((WebView) activity.findViewById(R.id.webView));
    }

    // Waits for a request to path whose form field has the value, idling the main looper meanwhile.
    Map<String, String> await(String path, String field, String value, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            for (Map<String, String> request : received) {
                if (path.equals(request.get("path")) && value.equals(request.get(field))) return request;
            }
            RecordedRequest request = server.takeRequest(50, TimeUnit.MILLISECONDS);
            if (request != null) {
                Map<String, String> form = new HashMap<>();
                form.put("path", request.getPath());
                for (String pair : request.getBody().readUtf8().split("&")) {
                    String[] parts = pair.split("=", 2);
                    if (parts.length == 2) form.put(parts[0], URLDecoder.decode(parts[1], "UTF-8"));
                }
                received.add(form);
            }
            // Idling the main looper lets work the app has posted there run, such as network
            // results handed back to the main thread, which may in turn send the next request.
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /**
     * This variant waits up to 10 s and fails with a message naming the path, field and value it
     * was waiting for.
     */
    Map<String, String> await(String path, String field, String value) throws Exception {
        Map<String, String> request = await(path, field, value, 10000);
        assertTrue("no " + path + " with " + field + "=" + value, request != null);
        return request;
    }

    @Test
    public void offerPageStoresTheOfferAndLoadsItWithTheUserHashThenLaterStartsLoadTheStoredOffer() throws Exception {
        String offer = server.url("/offer?id=7").toString();
        startWithOffer();
        String hash = new OfferStore(app).getOrCreateUserHash();
        // The user hash is 30 letters or digits and is created once, then reused by every later
        // OfferStore read.
        assertTrue(hash.matches("[A-Za-z0-9]{30}"));
        // The offer URL already has "?id=7", so the hash and package name are appended with "&".
        String url = offer + "&hash=" + hash + "&package_name=mazlow.holeinthehead.abbelsus";
        assertEquals(offer, new OfferStore(app).getOffer());
        // The first show sets a flag, stored under AnalyticsEvents.getTimeToShowOffer(), in
        // preferences named after the app.
        assertTrue(app.getSharedPreferences(app.getString(R.string.app_name), 0).getBoolean(AnalyticsEvents.getTimeToShowOffer(), false));
        assertEquals(hash, await("/analytics.php", "TYPE", "OFFER_SHOW_FIRST").get("userhash"));

        // Started with no extra, the activity loads the stored offer with the same hash and
        // reports a repeat show instead of a first one.
        ActionsActivity later = start(new Intent(app, ActionsActivity.class));
        assertEquals(url, web(later).getLastLoadedUrl());
        assertEquals(hash, await("/analytics.php", "TYPE", "OFFER_SHOW_REPEAT").get("userhash"));
    }

    @Test
    public void giftPageButtonClosesTheActivity() {
        ActionsActivity activity = start(new Intent(app, ActionsActivity.class).putExtra("achievments", true));
        // The "achievments" extra shows the gift page through loadDataWithBaseURL; its button
        // calls showToast on the "Android" interface, which is the activity itself, and that
        // finishes the activity.
        assertTrue(web(activity).getLastLoadDataWithBaseURL().data.contains("onclick=\"Android.showToast()\""));
        ActionsActivity android = (ActionsActivity) web(activity).getJavascriptInterface("Android");
        assertSame(activity, android);
        android.showToast();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyGoesBackOnlyWhileThePageCan() {
        ActionsActivity activity = startWithOffer();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The back key is consumed in both cases, but goBack runs only while the page can go back,
        // and the activity never finishes.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(0, web(activity).getGoBackInvocations());
        web(activity).setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, web(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pageEventsAreTrackedAndAnErrorReloads() throws Exception {
        ActionsActivity activity = startWithOffer();
        WebView view = activity.findViewById(R.id.webView);
        WebViewClient client = web(activity).getWebViewClient();
        // The client's callbacks are called directly; each page URL is reported as MESSAGE, and
        // the old-style error is reported as WEBVIEW_ERROR with a message built from the
        // description, code and URL, followed by a JavaScript reload.
        client.onPageStarted(view, "http://127.0.0.1/a", null);
        client.onPageFinished(view, "http://127.0.0.1/b");
        client.onReceivedError(view, -2, "host lookup", "http://127.0.0.1/c");
        await("/analytics.php", "MESSAGE", "http://127.0.0.1/a");
        await("/analytics.php", "MESSAGE", "http://127.0.0.1/b");
        assertEquals("WEBVIEW_ERROR", await("/analytics.php", "MESSAGE", "description: host lookup\n errorCode:-2 \n failingUrl: http://127.0.0.1/c").get("TYPE"));
        assertEquals("javascript:window.location.reload( true )", web(activity).getLastLoadedUrl());

        // a part of the page that fails leaves the page alone; the page itself failing reloads it
        WebResourceError offline = new WebResourceError() {
            @Override public int getErrorCode() { return -2; }
            @Override public CharSequence getDescription() { return "offline"; }
        };
        // Loading a page first gives a last-loaded URL that differs from the reload URL, so the
        // test can see whether an error triggered a reload.
        view.loadUrl("http://127.0.0.1/page");
        client.onReceivedError(view, request("http://127.0.0.1/part.png", false), offline);
        assertEquals("http://127.0.0.1/page", web(activity).getLastLoadedUrl());
        client.onReceivedError(view, request("http://127.0.0.1/page", true), offline);
        assertEquals("javascript:window.location.reload( true )", web(activity).getLastLoadedUrl());
    }

    /**
     * The proxy answers getUrl with the parsed URL and any other call with mainFrame, so
     * isForMainFrame reports whether the failed request was the page itself.
     */
    static WebResourceRequest request(String url, boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : mainFrame);
    }

    @Test
    public void pageAskingForTheCameraAsksTheUserAndIsAnswered() {
        ActionsActivity activity = startWithOffer();
        List<String> granted = new ArrayList<>();
        web(activity).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            @Override public Uri getOrigin() { return null; }
            @Override public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            @Override public void grant(String[] resources) { granted.addAll(Arrays.asList(resources)); }
            @Override public void deny() { granted.add("denied"); }
        });
        // The page's camera request makes the activity ask for the CAMERA permission, and the
        // page's request is then granted with exactly the video-capture resource.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).contains("android.permission.CAMERA"));
        assertEquals(Arrays.asList(PermissionRequest.RESOURCE_VIDEO_CAPTURE), granted);
    }

    @Test
    public void fileChooserResultReachesThePageAndASecondChooserCancelsTheFirst() {
        ActionsActivity activity = startWithOffer();
        WebView view = activity.findViewById(R.id.webView);
        List<Object> results = new ArrayList<>();
        ValueCallback<Uri[]> first = value -> results.add(value == null ? "cancelled" : value);
        ValueCallback<Uri[]> second = value -> results.add(value[0]);
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        WebChromeClient chrome = web(activity).getWebChromeClient();
        // Both chooser calls are accepted; opening the second one answers the first callback with
        // null, which is recorded as "cancelled".
        assertTrue(chrome.onShowFileChooser(view, first, params));
        assertTrue(chrome.onShowFileChooser(view, second, params));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        Uri picked = Uri.parse("content://media/1");
        // Robolectric has no WebView provider: this one parses a picker's result as the platform does
        Object statics = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{WebViewFactoryProvider.Statics.class},
                (proxy, method, args) -> (int) args[0] == Activity.RESULT_OK ? new Uri[]{((Intent) args[1]).getData()} : null);
        // The fake provider returns the fake Statics for any method, so the chooser result is
        // parsed into the picked URI; finally resets the static field so no later test sees the
        // fake provider.
        ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebViewFactoryProvider.class}, (proxy, method, args) -> statics));
        try {
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        } finally {
            ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", null);
        }
        // Only the second callback receives the picked URI, and the activity clears its stored
        // callback after handing it over.
        assertEquals(2, results.size());
        assertEquals("cancelled", results.get(0));
        assertEquals(picked, results.get(1));
        assertNull(activity.getFileChooserCallback());
    }

    @Test
    public void pageStateIsSavedAndRestored() {
        ActivityController<ActionsActivity> controller = Robolectric.buildActivity(ActionsActivity.class,
                new Intent(app, ActionsActivity.class).putExtra("achievments", true)).setup();
        web(controller.get()).pushEntryToHistory("http://127.0.0.1/first");
        web(controller.get()).pushEntryToHistory("http://127.0.0.1/second");
        // recreate() destroys the activity and builds a new one from the saved state; the restored
        // WebView keeps both history entries and stays on the second one.
        controller.recreate();
        WebView restored = controller.get().findViewById(R.id.webView);
        assertEquals(2, restored.copyBackForwardList().getSize());
        assertEquals("http://127.0.0.1/second", restored.getUrl());
    }

    @Test
    public void depositAnswerStoresTheFlagReportsItAndStopsTheChecks() throws Exception {
        // A deposit answer of "1" has to be set before the activity starts, because the check runs
        // as soon as it is created.
        depositAnswer = new MockResponse().setBody("1");
        ActionsActivity activity = startWithOffer();
        String hash = new OfferStore(app).getOrCreateUserHash();
        // The deposit check posts the user hash as "hashed" and the package name as "app_id".
        assertEquals("mazlow.holeinthehead.abbelsus", await("/apis.php", "hashed", hash).get("app_id"));
        assertEquals(hash, await("/analytics.php", "TYPE", "FIRST_DEPOSIT_SUCCESS").get("userhash"));
        assertTrue(new OfferStore(app).isFirstDeposit());

        // Clearing received drops the earlier deposit request, so the null below shows that
        // scheduling again sends no new check within 1 s once the deposit flag is stored.
        received.clear();
        activity.scheduleDepositCheck();
        assertNull(await("/apis.php", "hashed", hash, 1000));
    }

    @Test
    public void destroyedScreenStopsItsDepositChecks() throws Exception {
        // A snapshot of threads before setup lets the test find the one new thread that
        // java.util.Timer names "Timer-N"; after destroy() that thread ends within 5 s.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<ActionsActivity> controller = Robolectric.buildActivity(ActionsActivity.class,
                new Intent(app, ActionsActivity.class).putExtra("achievments", true)).setup();
        List<Thread> timers = new ArrayList<>(Thread.getAllStackTraces().keySet());
        timers.removeIf(thread -> before.contains(thread) || !thread.getName().startsWith("Timer-"));
        assertEquals(1, timers.size());
        controller.destroy();
        timers.get(0).join(5000);
        assertFalse(timers.get(0).isAlive());
    }

    @Test
    public void depositAnswerZeroChangesNothing() throws Exception {
        startWithOffer();
        // An answer of "0" still produces the check request, but no success event arrives within
        // 500 ms and the flag stays false.
        await("/apis.php", "hashed", new OfferStore(app).getOrCreateUserHash());
        assertNull(await("/analytics.php", "TYPE", "FIRST_DEPOSIT_SUCCESS", 500));
        assertFalse(new OfferStore(app).isFirstDeposit());
    }

    @Test
    public void depositCheckFailureIsHandled() throws Exception {
        // A 500 status makes the deposit call fail rather than return a body.
        depositAnswer = new MockResponse().setResponseCode(500);
        startWithOffer();
        String hash = new OfferStore(app).getOrCreateUserHash();
        await("/apis.php", "hashed", hash);
        // the failure reaches the error handler on the main thread; without one it would throw here
        assertNull(await("/analytics.php", "TYPE", "FIRST_DEPOSIT_SUCCESS", 1500));
        assertFalse(new OfferStore(app).isFirstDeposit());
    }
}
