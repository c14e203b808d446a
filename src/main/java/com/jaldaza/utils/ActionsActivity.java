package com.jaldaza.utils;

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

import java.io.File;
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
      if (Build.VERSION.SDK_INT >= 21) {
         if (requestCode == this.fileChooserRequestCode) {
            if (this.fileChooserCallback == null) {
               return;
            }

            Object message = "result code = " + resultCode;
            System.out.print(message);
            Uri[] result = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
            ValueCallback<Uri[]> callback = this.fileChooserCallback;
            if (callback != null) {
               callback.onReceiveValue(result);
            }

            this.fileChooserCallback = null;
         }
      } else if (requestCode == this.legacyFileRequestCode) {
         if (this.singleFileCallback == null) {
            return;
         }

         Uri data;
         if (this.getIntent() != null && resultCode == -1) {
            Intent currentIntent = this.getIntent();
            data = currentIntent.getData();
         } else {
            data = null;
         }

         ValueCallback<Uri> callback = this.singleFileCallback;
         if (callback != null) {
            callback.onReceiveValue(data);
         }

         this.singleFileCallback = null;
      } else {
         Toast.makeText(this.getApplicationContext(), (CharSequence)"Failed to Upload Image", 1).show();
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
      CookieSyncManager.createInstance((Context)this);
      cookieManager.setAcceptCookie(true);
      this.scheduleDepositCheck();
      WebView webView = (WebView)this.findCachedView(R.id.webView);
      Context webViewContext = webView.getContext();
      File databaseDir = webViewContext.getApplicationContext().getDir("database", 0);
      String databasePath = databaseDir.getPath();
      webView = (WebView)this.findCachedView(R.id.webView);
      WebSettings settings = webView.getSettings();
      settings.setCacheMode(2);
      webView = (WebView)this.findCachedView(R.id.webView);
      settings = webView.getSettings();
      settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
      webView = (WebView)this.findCachedView(R.id.webView);
      settings = webView.getSettings();
      settings.setDatabaseEnabled(true);
      webView = (WebView)this.findCachedView(R.id.webView);
      settings = webView.getSettings();
      settings.setDatabasePath(databasePath);
      webView = (WebView)this.findCachedView(R.id.webView);
      settings = webView.getSettings();
      settings.setAppCacheMaxSize(5242880L);
      webView = (WebView)this.findCachedView(R.id.webView);
      settings = webView.getSettings();
      settings.setAppCachePath(databasePath);
      webView = (WebView)this.findCachedView(R.id.webView);
      settings = webView.getSettings();
      settings.setAppCacheEnabled(true);
      webView = (WebView)this.findCachedView(R.id.webView);
      settings = webView.getSettings();
      settings.setLoadWithOverviewMode(true);
      webView = (WebView)this.findCachedView(R.id.webView);
      settings = webView.getSettings();
      settings.setDomStorageEnabled(true);
      webView = (WebView)this.findCachedView(R.id.webView);
      settings = webView.getSettings();
      settings.setJavaScriptEnabled(true);
      webView = (WebView)this.findCachedView(R.id.webView);
      settings = webView.getSettings();
      settings.setSupportZoom(false);
      webView = (WebView)this.findCachedView(R.id.webView);
      settings = webView.getSettings();
      settings.setAllowFileAccess(true);
      webView = (WebView)this.findCachedView(R.id.webView);
      settings = webView.getSettings();
      settings.setAllowFileAccess(true);
      webView = (WebView)this.findCachedView(R.id.webView);
      settings = webView.getSettings();
      settings.setAllowContentAccess(true);
      webView = (WebView)this.findCachedView(R.id.webView);
      settings = webView.getSettings();
      settings.setJavaScriptCanOpenWindowsAutomatically(true);
      webView = (WebView)this.findCachedView(R.id.webView);
      settings = webView.getSettings();
      settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
      webView = (WebView)this.findCachedView(R.id.webView);
      webView.setWebViewClient((WebViewClient)(new PageStateClient()));
      Intent launchIntent = this.getIntent();
      Bundle extras = launchIntent.getExtras();
      Boolean showAchievements;
      if (extras != null) {
         showAchievements = extras.getBoolean("achievments", false);
      } else {
         showAchievements = false;
      }

      if (!showAchievements.booleanValue()) {
         SharedPreferences preferences = this.getSharedPreferences(this.getString(R.string.app_name), 0);
         if (preferences.getBoolean(AnalyticsEvents.getTimeToShowOffer(), false)) {
            AppsFlyerLib.getInstance().trackEvent(this.getApplicationContext(), "offer_show_all_time", null);
            AnalyticsEvents.tracker.trackEvent("OFFER_SHOW_REPEAT", "null");
         } else {
            SharedPreferences.Editor editor = preferences.edit();
            String shownKey = AnalyticsEvents.getTimeToShowOffer();
            Boolean shown = Boolean.TRUE;
            editor.putBoolean(shownKey, shown);
            AnalyticsEvents.tracker.trackEvent("OFFER_SHOW_FIRST", "null");
            AppsFlyerLib.getInstance().trackEvent(this.getApplicationContext(), "offer_show_first_time", null);
            editor.apply();
         }

         CharSequence offer = (CharSequence)(new OfferStore((Context)this)).getOffer();
         boolean offerMissing = offer == null || offer.length() == 0;
         StringBuilder urlBuilder;
         OfferStore offerStore;
         String hash;
         String url;
         if (offerMissing) {
            // No stored offer yet: take it from the launch extras and remember it
            offerStore = new OfferStore((Context)this);
            Intent currentIntent = this.getIntent();
            Bundle currentExtras = currentIntent.getExtras();
            String feedUrl;
            if (currentExtras != null) {
               feedUrl = currentExtras.getString(PrefKeys.accessor.getFeedUrl());
            } else {
               feedUrl = null;
            }

            offerStore.setOffer(feedUrl);
            webView = (WebView)this.findCachedView(R.id.webView);
            urlBuilder = new StringBuilder();
            Intent urlIntent = this.getIntent();
            Bundle urlExtras = urlIntent.getExtras();
            if (urlExtras != null) {
               feedUrl = urlExtras.getString(PrefKeys.accessor.getFeedUrl());
            } else {
               feedUrl = null;
            }

            urlBuilder = urlBuilder.append(feedUrl).append("&hash=");
            OfferStore hashStore = new OfferStore((Context)this);
            hash = hashStore.getOrCreateUserHash();
            url = urlBuilder.append(hash).append("&package_name=").append(this.getPackageName()).toString();
            webView.loadUrl(url);
         } else {
            webView = (WebView)this.findCachedView(R.id.webView);
            urlBuilder = new StringBuilder();
            String storedOffer = (new OfferStore((Context)this)).getOffer();
            urlBuilder = urlBuilder.append(storedOffer).append("&hash=");
            offerStore = new OfferStore((Context)this);
            hash = offerStore.getOrCreateUserHash();
            url = urlBuilder.append(hash).append("&package_name=").append(this.getPackageName()).toString();
            webView.loadUrl(url);
         }
      } else {
         ((WebView)this.findCachedView(R.id.webView)).addJavascriptInterface(this, "Android");
         ((WebView)this.findCachedView(R.id.webView)).loadDataWithBaseURL(null, "<!doctype html><html><head><meta charset=\"utf-8\"></head><body><h3>Вы выиграли 500 баллов</h3><input value=\"Получить подарок\" onclick=\"Android.showToast()\" type=\"button\"></body></html>", "text/html", "utf-8", null);
      }

      webView = (WebView)this.findCachedView(R.id.webView);
      webView.setWebChromeClient((WebChromeClient)(new WebChromeClient() {
         @Override
         public void onPermissionRequest(PermissionRequest request) {
            ActivityCompat.requestPermissions((Activity)ActionsActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 1);
            request.grant(request.getResources());
         }

         @Override
         public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            ValueCallback<Uri[]> previousCallback = ActionsActivity.this.getFileChooserCallback();
            if (previousCallback != null) {
               previousCallback.onReceiveValue(null);
            }

            ActionsActivity.this.setFileChooserCallback(null);
            ActionsActivity.this.setFileChooserCallback(filePathCallback);
            Intent intent = fileChooserParams.createIntent();

            try {
               ActionsActivity.this.startActivityForResult(intent, ActionsActivity.this.getFileChooserRequestCode());
               return true;
            } catch (ActivityNotFoundException e) {
               ActionsActivity.this.setFileChooserCallback(null);
               Toast.makeText(ActionsActivity.this.getApplicationContext(), (CharSequence)"Cannot Open File Chooser", 1).show();
               return false;
            }
         }
      }));
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      if (event.getAction() == 0 && keyCode == 4) {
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
            if (!(new OfferStore((Context)ActionsActivity.this)).isFirstDeposit()) {
               GetDataClient client = GetDataClient.factory.createApiClient();
               OfferStore offerStore = new OfferStore((Context)ActionsActivity.this);
               String userHash = offerStore.getOrCreateUserHash();
               String packageName = ActionsActivity.this.getPackageName();
               client.checkDeps(userHash, packageName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer)(new Consumer<String>() {
                  @Override
                  public final void accept(String result) {
                     if (!"0".equals(result)) {
                        AppsFlyerLib.getInstance().trackEvent(ActionsActivity.this.getApplicationContext(), "first_deposit", null);
                        Bundle params = new Bundle();
                        params.putString("item_name", "firstDepos");
                        AnalyticsEvents.tracker.trackEvent("FIRST_DEPOSIT_SUCCESS", "null");
                        FirebaseAnalytics.getInstance((Context)ActionsActivity.this).logEvent("ecommerce_purchase", params);
                        (new OfferStore((Context)ActionsActivity.this)).setFirstDeposit(true);
                     }

                  }
               }), (Consumer)(new Consumer<Throwable>() {
                  @Override
                  public final void accept(Throwable error) {
                     AppsFlyerLib.getInstance().trackEvent(ActionsActivity.this.getApplicationContext(), "check_dep_exception_rx", null);
                  }
               }));
            }

         }
      }

      (depositTimer = new Timer()).schedule((TimerTask)(new DepositCheckTask()), 0L, 15000L);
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
         AnalyticsEvents.Tracker tracker = AnalyticsEvents.tracker;
         tracker.trackEvent("WEBVIEW_PAGE_FINISHED", url);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
         super.onPageStarted(view, url, favicon);
         AnalyticsEvents.Tracker tracker = AnalyticsEvents.tracker;
         tracker.trackEvent("WEBVIEW_PAGE_STARTED", url);
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
         // Reload the page after a load error
         ((WebView)ActionsActivity.this.findCachedView(R.id.webView)).loadUrl("javascript:window.location.reload( true )");
         AnalyticsEvents.tracker.trackEvent("WEBVIEW_ERROR", "description: " + description + "\n" + " errorCode:" + errorCode + " \n failingUrl: " + failingUrl);
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
         AnalyticsEvents.Tracker tracker = AnalyticsEvents.tracker;
         StringBuilder message = (new StringBuilder()).append("description: ").append(rerr.getDescription()).append("\n").append(" errorCode:").append(rerr.getErrorCode()).append(" \n failingUrl: ");
         Uri requestUrl = req.getUrl();
         tracker.trackEvent("WEBVIEW_ERROR", message.append(requestUrl.toString()).toString());
         int errorCode = rerr.getErrorCode();
         String description = rerr.getDescription().toString();
         requestUrl = req.getUrl();
         // Only a failed page, not one of its parts, is reloaded, and the call below reloads it
         if (req.isForMainFrame())
         this.onReceivedError(view, errorCode, description, requestUrl.toString());
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
         AnalyticsEvents.tracker.trackEvent("WEBVIEW_LINK_SHOULD_OVERRIDE", String.valueOf(request != null ? request.getUrl() : null));
         return super.shouldOverrideUrlLoading(view, request);
      }
   }
}
