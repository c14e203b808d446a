/*
 * Builds an intent from system properties, starts the activity through Robolectric's full setup
 * and idles the main looper. It then measures, lays out and paints the window's decor view into a
 * bitmap of the display's pixel size. findWebView searches the view tree depth-first for the first
 * WebView, and the report prefers HTML loaded with a base URL over the last URL loaded.
 */
package com.jaldaza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here (not part of the test run; the README says how):
 * the settings screen (an activity class, default the launcher) and extras (key=value,...) pick
 * what starts. Writes target/screen.png and prints what the WebView, if any, was asked to load.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String screen = System.getProperty("screen", "");
        Intent intent = screen.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, screen);
        // For example "debug=true,mode=demo" gives debug as a boolean extra and mode as a string.
        // Split limit 2 keeps any later '=' in the value, and an item with no '=', including the
        // empty default, is skipped.
        for (String extra : System.getProperty("extras", "").split(",")) {
            String[] pair = extra.split("=", 2);
            if (pair.length < 2) continue;
            if (pair[1].equals("true") || pair[1].equals("false")) intent.putExtra(pair[0], Boolean.parseBoolean(pair[1]));
            else intent.putExtra(pair[0], pair[1]);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Lets posted and delayed work due within a second run before the picture is taken.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        View root = activity.getWindow().getDecorView();
        // 360dp by 640dp at xhdpi, twice the base density, gives 720 by 1280 pixels.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // Measured and laid out by hand so that the decor view has this exact size before it is
        // drawn into the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // Relative to the working directory; the target folder must already exist, or opening the
        // stream throws.
        File file = new File(System.getProperty("user.dir"), "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + type.getName() + "; picture: " + file);

        WebView webView = findWebView(root);
        if (webView != null) {
            ShadowWebView web = shadowOf(webView);
            // loadDataWithBaseURL and loadUrl are recorded separately by the shadow.
            if (web.getLastLoadDataWithBaseURL() != null) {
                System.out.println("WebView HTML: " + web.getLastLoadDataWithBaseURL().data);
            } else {
                System.out.println("WebView URL: " + web.getLastLoadedUrl());
            }
        }
    }

    /**
     * Returns the view itself if it is a WebView, otherwise the first match among its children in
     * order, or null.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
