/*
 * Holds one base client with a 15 s connect timeout and a 30 s read timeout. createClientBuilder
 * derives each builder from it through OkHttp's newBuilder, then lets every registered observer
 * adjust that builder. The caller builds the client afterwards.
 */
package com.dradenor.net;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import zyb.okhttp3.OkHttpClient;

/**
 * Builds the app's OkHttp clients: all share one connection pool and dispatcher, and every
 * registered observer (perf listeners ...) sees each new builder.
 */
public class OkHttpClientFactory {

    public interface IObserver {
        void onCreated(OkHttpClient.Builder builder);
    }

    private static final OkHttpClientFactory INSTANCE = new OkHttpClientFactory();

    private final OkHttpClient baseClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Copy-on-write, so an observer can register while another thread iterates in
     * createClientBuilder.
     */
    private final List<IObserver> observers = new CopyOnWriteArrayList<>();

    public static OkHttpClientFactory getInstance() {
        return INSTANCE;
    }

    public void registerObserver(IObserver observer) {
        observers.add(observer);
    }

    /**
     * Observers only see builders created after they register, so register them before clients are
     * made.
     */
    public OkHttpClient.Builder createClientBuilder() {
        OkHttpClient.Builder builder = baseClient.newBuilder();
        for (IObserver observer : observers) {
            observer.onCreated(builder);
        }
        return builder;
    }
}
