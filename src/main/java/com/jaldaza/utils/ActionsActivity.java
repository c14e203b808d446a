package com.jaldaza.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaldaza.jewelminer.cykablyatRnbncbu.AnalyticsEvents;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import mazlow.holeinthehead.abbelsus.R;

public final class ActionsActivity extends AppCompatActivity {
   private final int legacyFileRequestCode;
   private ValueCallback<Uri> singleFileCallback;
   private ValueCallback<Uri[]> fileChooserCallback;
   private final int fileChooserRequestCode;
   private HashMap viewCache;
   private Timer depositTimer;

   public ActionsActivity() {
      this.fileChooserRequestCode = 100;
      this.legacyFileRequestCode = 1;
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         if (requestCode == this.fileChooserRequestCode) {
            if (this.fileChooserCallback == null) {
               return;
            }

            System.out.print("result code = " + resultCode);
            this.fileChooserCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            this.fileChooserCallback = null;
         }
      } else if (requestCode == this.legacyFileRequestCode) {
         if (this.singleFileCallback == null) {
            return;
         }

         Uri data;
         if (this.getIntent() != null && resultCode == Activity.RESULT_OK) {
            data = this.getIntent().getData();
         } else {
            data = null;
         }

         this.singleFileCallback.onReceiveValue(data);
         this.singleFileCallback = null;
      } else {
         Toast.makeText(this.getApplicationContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
      }

      super.onActivityResult(requestCode, resultCode, intent);
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_gamer);
      CookieManager cookieManager = CookieManager.getInstance();
      CookieSyncManager.createInstance(this);
      cookieManager.setAcceptCookie(true);
      this.scheduleDepositCheck();
      WebView webView = (WebView)this.findCachedView(R.id.webView);
      String databasePath = webView.getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
      WebSettings settings = webView.getSettings();
      settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
      settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
      settings.setDatabaseEnabled(true);
      settings.setDatabasePath(databasePath);
      settings.setAppCacheMaxSize(5242880L);
      settings.setAppCachePath(databasePath);
      settings.setAppCacheEnabled(true);
      settings.setLoadWithOverviewMode(true);
      settings.setDomStorageEnabled(true);
      settings.setJavaScriptEnabled(true);
      settings.setSupportZoom(false);
      settings.setAllowFileAccess(true);
      settings.setAllowContentAccess(true);
      settings.setJavaScriptCanOpenWindowsAutomatically(true);
      settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
      webView.setWebViewClient(new PageStateClient());
      Bundle extras = this.getIntent().getExtras();
      boolean showAchievements;
      if (extras != null) {
         showAchievements = extras.getBoolean("achievments", false);
      } else {
         showAchievements = false;
      }

      if (!showAchievements) {
         SharedPreferences preferences = this.getSharedPreferences(this.getString(R.string.app_name), Context.MODE_PRIVATE);
         if (preferences.getBoolean(AnalyticsEvents.getTimeToShowOffer(), false)) {
            AppsFlyerLib.getInstance().trackEvent(this.getApplicationContext(), "offer_show_all_time", null);
            AnalyticsEvents.tracker.trackEvent("OFFER_SHOW_REPEAT", "null");
         } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(AnalyticsEvents.getTimeToShowOffer(), true);
            AnalyticsEvents.tracker.trackEvent("OFFER_SHOW_FIRST", "null");
            AppsFlyerLib.getInstance().trackEvent(this.getApplicationContext(), "offer_show_first_time", null);
            editor.apply();
         }

         OfferStore offerStore = new OfferStore(this);
         String offer = offerStore.getOffer();
         boolean offerMissing = offer == null || offer.length() == 0;
         if (offerMissing) {
            // No stored offer yet: take it from the launch extras and remember it
            String feedUrl;
            if (extras != null) {
               feedUrl = extras.getString(PrefKeys.accessor.getFeedUrl());
            } else {
               feedUrl = null;
            }

            offerStore.setOffer(feedUrl);
            offer = feedUrl;
         }

         webView.loadUrl(offer + "&hash=" + offerStore.getOrCreateUserHash() + "&package_name=" + this.getPackageName());
      } else {
         webView.addJavascriptInterface(this, "Android");
         webView.loadDataWithBaseURL(null, "<!doctype html><html><head><meta charset=\"utf-8\"></head><body><h3>Вы выиграли 500 баллов</h3><input value=\"Получить подарок\" onclick=\"Android.showToast()\" type=\"button\"></body></html>", "text/html", "utf-8", null);
      }

      webView.setWebChromeClient(new WebChromeClient() {
         @Override
         public void onPermissionRequest(PermissionRequest request) {
            ActivityCompat.requestPermissions(ActionsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
            request.grant(request.getResources());
         }

         @Override
         public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            ValueCallback<Uri[]> previousCallback = ActionsActivity.this.getFileChooserCallback();
            if (previousCallback != null) {
               previousCallback.onReceiveValue(null);
            }

            ActionsActivity.this.setFileChooserCallback(filePathCallback);
            Intent intent = fileChooserParams.createIntent();

            try {
               ActionsActivity.this.startActivityForResult(intent, ActionsActivity.this.getFileChooserRequestCode());
               return true;
            } catch (ActivityNotFoundException e) {
               ActionsActivity.this.setFileChooserCallback(null);
               Toast.makeText(ActionsActivity.this.getApplicationContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
               return false;
            }
         }
      });
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
         if (((WebView)this.findCachedView(R.id.webView)).canGoBack()) {
            ((WebView)this.findCachedView(R.id.webView)).goBack();
         }

         return true;
      } else {
         return super.onKeyDown(keyCode, event);
      }
   }

   @Override
   protected void onRestoreInstanceState(Bundle savedInstanceState) {
      super.onRestoreInstanceState(savedInstanceState);
      ((WebView)this.findCachedView(R.id.webView)).restoreState(savedInstanceState);
   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      ((WebView)this.findCachedView(R.id.webView)).saveState(outState);
   }

   @JavascriptInterface
   public final void showToast() {
      this.finish();
   }

   public final int getFileChooserRequestCode() {
      return this.fileChooserRequestCode;
   }

   public final ValueCallback<Uri[]> getFileChooserCallback() {
      return this.fileChooserCallback;
   }

   public final void setFileChooserCallback(ValueCallback<Uri[]> callback) {
      this.fileChooserCallback = callback;
   }

   public final void scheduleDepositCheck() {
      // Asks the server every 15 seconds whether a first deposit was made
      class DepositCheckTask extends TimerTask {
         @Override
         @SuppressLint({"CheckResult"})
         public void run() {
            if (!(new OfferStore(ActionsActivity.this)).isFirstDeposit()) {
               GetDataClient client = GetDataClient.factory.createApiClient();
               OfferStore offerStore = new OfferStore(ActionsActivity.this);
               String userHash = offerStore.getOrCreateUserHash();
               String packageName = ActionsActivity.this.getPackageName();
               client.checkDeps(userHash, packageName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                  @Override
                  public final void accept(String result) {
                     if (!"0".equals(result)) {
                        AppsFlyerLib.getInstance().trackEvent(ActionsActivity.this.getApplicationContext(), "first_deposit", null);
                        Bundle params = new Bundle();
                        params.putString("item_name", "firstDepos");
                        AnalyticsEvents.tracker.trackEvent("FIRST_DEPOSIT_SUCCESS", "null");
                        FirebaseAnalytics.getInstance(ActionsActivity.this).logEvent("ecommerce_purchase", params);
                        (new OfferStore(ActionsActivity.this)).setFirstDeposit(true);
                     }

                  }
               }, new Consumer<Throwable>() {
                  @Override
                  public final void accept(Throwable error) {
                     AppsFlyerLib.getInstance().trackEvent(ActionsActivity.this.getApplicationContext(), "check_dep_exception_rx", null);
                  }
               });
            }

         }
      }

      (depositTimer = new Timer()).schedule(new DepositCheckTask(), 0L, 15000L);
   }

   @Override
   protected void onDestroy() {
      depositTimer.cancel();
      super.onDestroy();
   }

   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   private final class PageStateClient extends WebViewClient {
      @Override
      public void onPageFinished(WebView view, String url) {
         super.onPageFinished(view, url);
         AnalyticsEvents.tracker.trackEvent("WEBVIEW_PAGE_FINISHED", url);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
         super.onPageStarted(view, url, favicon);
         AnalyticsEvents.tracker.trackEvent("WEBVIEW_PAGE_STARTED", url);
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
         // Reload the page after a load error
         ((WebView)ActionsActivity.this.findCachedView(R.id.webView)).loadUrl("javascript:window.location.reload( true )");
         AnalyticsEvents.tracker.trackEvent("WEBVIEW_ERROR", "description: " + description + "\n" + " errorCode:" + errorCode + " \n failingUrl: " + failingUrl);
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
         String description = rerr.getDescription().toString();
         String failingUrl = req.getUrl().toString();
         AnalyticsEvents.tracker.trackEvent("WEBVIEW_ERROR", "description: " + description + "\n" + " errorCode:" + rerr.getErrorCode() + " \n failingUrl: " + failingUrl);
         // Only a failed page, not one of its parts, is reloaded, and the call below reloads it
         if (req.isForMainFrame())
         this.onReceivedError(view, rerr.getErrorCode(), description, failingUrl);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
         AnalyticsEvents.tracker.trackEvent("WEBVIEW_LINK_SHOULD_OVERRIDE", String.valueOf(request != null ? request.getUrl() : null));
         return super.shouldOverrideUrlLoading(view, request);
      }
   }
}
