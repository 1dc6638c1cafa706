/*
 * Base activity that hosts Flutter on an engine from FlutterEngineManager. It wires a method
 * channel and an event channel, whose handlers are given a main-thread Handler. The steps must run
 * in this order: prepare runs in attachBaseContext, then onCreate obtains the engine and builds
 * the channels before calling super.onCreate. That order matters because FlutterActivity's
 * onCreate asks provideFlutterEngine for the engine, and that method returns the stored one.
 * Subclasses choose the starting route through getEngineRoute and send calls through
 * getMethodChannel. Activity results are forwarded to the method handler. On destroy the engine is
 * destroyed, both channel handlers are detached, and both handler objects are flagged as
 * destroyed.
 */
package com.bridania.atp.activity.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.bridania.atp.common.flutter.FlutterEngineManager;
import com.bridania.atp.common.flutter.FlutterMethodHandler;
import com.bridania.atp.common.flutter.FlutterStreamHandler;

import io.flutter.FlutterInjector;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

public abstract class FlutterBaseActivity extends FlutterActivity {
    private FlutterEngine flutterEngine;
    private MethodChannel methodChannel;
    private EventChannel streamChannel;
    private FlutterMethodHandler methodCallHandler = null;
    private FlutterStreamHandler streamHandler = null;
    private Handler mainHandler = null;

    @Override
    protected void attachBaseContext(Context context) {
        // Called before super.attachBaseContext, so it runs before this activity has a base
        // context.
        FlutterEngineManager.INSTANCE.prepare();
        super.attachBaseContext(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Must run before super.onCreate; otherwise provideFlutterEngine would return null while
        // FlutterActivity sets itself up.
        this.flutterEngine = FlutterEngineManager.INSTANCE.obtainEngine(this, createDartEntrypoint(), getEngineRoute());
        // Created before setupChannels, because setupChannels passes this handler to both channel
        // handlers and asserts that it is non-null.
        this.mainHandler = new Handler(getMainLooper());
        setupChannels();
        super.onCreate(bundle);
        // A color value of 0 is fully transparent, so the Flutter content shows behind the status
        // bar.
        getWindow().setStatusBarColor(0);
    }

    private final DartExecutor.DartEntrypoint createDartEntrypoint() {
        String bundlePath = FlutterInjector.instance().flutterLoader().findAppBundlePath();
        // "main" names the Dart entry function run from the app bundle path that the Flutter
        // loader reports.
        return new DartExecutor.DartEntrypoint(bundlePath, "main");
    }

    private final void setupChannels() {
        FlutterEngine engine = this.flutterEngine;
        DartExecutor executor = engine == null ? null : engine.getDartExecutor();
        BinaryMessenger messenger = executor == null ? null : executor.getBinaryMessenger();
        // Throws NullPointerException if the engine or its executor is missing, so channel setup
        // fails at once instead of leaving the channels unset.
        Intrinsics.checkNotNull(messenger);
        // The channel name must match the one the Dart side listens on, or calls go unanswered.
        this.methodChannel = new MethodChannel(messenger, "com.bridania.atp/flutter/method");
        Handler handler = this.mainHandler;
        Intrinsics.checkNotNull(handler);
        this.methodCallHandler = new FlutterMethodHandler(handler);
        MethodChannel channel = this.methodChannel;
        if (channel != null) {
            channel.setMethodCallHandler(this.methodCallHandler);
        }
        FlutterEngine engine2 = this.flutterEngine;
        DartExecutor executor2 = engine2 == null ? null : engine2.getDartExecutor();
        BinaryMessenger messenger2 = executor2 == null ? null : executor2.getBinaryMessenger();
        Intrinsics.checkNotNull(messenger2);
        // The event channel uses its own name and shares the same main-thread handler as the
        // method channel.
        this.streamChannel = new EventChannel(messenger2, "com.bridania.atp/flutter/stream");
        Handler handler2 = this.mainHandler;
        Intrinsics.checkNotNull(handler2);
        this.streamHandler = new FlutterStreamHandler(handler2);
        EventChannel eventChannel = this.streamChannel;
        if (eventChannel != null) {
            eventChannel.setStreamHandler(this.streamHandler);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FlutterEngine engine = this.flutterEngine;
        if (engine != null) {
            // Destroys the engine this activity obtained in onCreate.
            engine.destroy();
        }
        MethodChannel channel = this.methodChannel;
        if (channel != null) {
            // Detaching with null stops the engine from dispatching further calls or listens to
            // these handlers.
            channel.setMethodCallHandler(null);
        }
        EventChannel eventChannel = this.streamChannel;
        if (eventChannel != null) {
            eventChannel.setStreamHandler(null);
        }
        FlutterStreamHandler handler = this.streamHandler;
        if (handler != null) {
            handler.setDestroyed(true);
        }
        FlutterMethodHandler callHandler = this.methodCallHandler;
        if (callHandler != null) {
            callHandler.setDestroyed(true);
        }
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        FlutterMethodHandler callHandler = this.methodCallHandler;
        if (callHandler != null) {
            // Forwards every result unchanged, so flows started from the method handler can
            // receive their result.
            callHandler.onActivityResult(i, i2, intent);
        }
    }

    /**
     * Null until onCreate has run setupChannels.
     */
    protected final MethodChannel getMethodChannel() {
        return this.methodChannel;
    }

    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        // Hands FlutterActivity the engine stored in onCreate instead of letting it create one.
        return this.flutterEngine;
    }

    // Route the Flutter engine starts on; subclasses override it.
    public String getEngineRoute() {
        return "/";
    }
}
