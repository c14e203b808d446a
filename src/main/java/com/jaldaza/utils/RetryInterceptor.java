package com.jaldaza.utils;

import com.appsflyer.AppsFlyerLib;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

// Repeats the request up to three times while the response does not pass the check, tracking each repeat.
public final class RetryInterceptor implements Interceptor {

    RetryInterceptor() {}

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        int retryCount = 0;
        while (true) {
            if (response.isSuccessful()) break;
            if (retryCount >= 3) break;

            AppsFlyerLib.getInstance().trackEvent(BaseApp.companion.getAppContext(), "REQUEST_FAILED", null);
            retryCount++;
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}
