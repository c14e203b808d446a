package com.jaldaza.utils;

import com.google.gson.GsonBuilder;

import cykablyatRnbncbu.cykablyatJzufzjw.KekulezEtmmtpsfkxh;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.jaldaza.utils.model.LocationResponse;

public interface GetDataClient {
    ClientFactory factory = ClientFactory.instance;

    @FormUrlEncoded
    @POST("/analytics.php")
    Observable<Object> sendEvent(@Field("userhash") String userHash,
                             @Field("OS_VERSION") String os,
                             @Field("MODEL") String model,
                             @Field("MARK") String mark,
                             @Field("TYPE") String type,
                             @Field("MESSAGE") String message,
                             @Field("PACKAGE") String packageName);

    @FormUrlEncoded
    @POST("/apis.php")
    Observable<String> checkDeps(@Field("hashed") String hashedName, @Field("app_id") String packageName);

    @GET("/json")
    Call<LocationResponse> getLocation();

    @GET("/json")
    Observable<LocationResponse> fetchLocation();

    @GET("/")
    Call<String> getIp(@Query("format") String format);

    public static final class ClientFactory {
        static final ClientFactory instance = new ClientFactory();

        private ClientFactory() {}

        public final GetDataClient createApiClient() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(30L, TimeUnit.SECONDS)
                   .readTimeout(30L, TimeUnit.SECONDS)
                   .writeTimeout(30L, TimeUnit.SECONDS);
            builder.interceptors().add(new RetryInterceptor());

            Retrofit retrofit = new Retrofit.Builder()
                    .client(builder.build())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                    .baseUrl(KekulezEtmmtpsfkxh.uebokWnlqhyafrjm("htxXXxtps:/xXXXXx/gaerXXxXxXXven.zXxXXxXenithapps.nexxxxxt", "x", "", true))
                    .build();

            return retrofit.create(GetDataClient.class);
        }

        public final GetDataClient createIpApiClient() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(15L, TimeUnit.SECONDS)
                    .readTimeout(15L, TimeUnit.SECONDS)
                    .writeTimeout(15L, TimeUnit.SECONDS);

            Retrofit retrofit = new Retrofit.Builder()
                    .client(builder.build())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(System.getProperty("ip.api.url", "http://ip-api.com"))
                    .build();

            return retrofit.create(GetDataClient.class);
        }
    }
}
