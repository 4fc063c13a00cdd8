/*
 * Hosts the Flutter engine and connects it over named platform channels to native recording,
 * encoding, note messaging and app-opening code. configureFlutterEngine registers plugins,
 * installs method-call handlers that keep a reference to this activity, and gives outbound
 * channels to shared companion objects. onActivityResult completes request 1002: it starts
 * RecorderBuiltInService with the returned result and answers the pending Flutter call through the
 * handler kept in recordingBridge. onCreate and onNewIntent both pass their intent to
 * handleOtherIntent, which copies content handed over by another app into preferences.
 */
package ej.easyjoy.easynote.cn;

import channels.AudioConvertHandler;
import channels.BuiltInRecorderHandler;
import channels.Mp3EncodeHandler;
import channels.NoteMessageHandler;
import channels.OpenAppHandler;
import channels.PhoneRecorderHandler;
import channels.PhoneRecorderNotifier;
import channels.RecorderDataHandler;
import channels.RecorderEventHandler;
import channels.RecorderHandler;
import channels.RecorderServiceCompanion;

import embedding.EngineActivity;
import embedding.EngineActivityDelegate;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import plugins.CallChannel;
import plugins.ChannelResult;
import plugins.StandardCodecs;
import plugins.StreamChannel;
import plugins.TextCodec;

import compat.PluginRegistrant;

import ej.easyjoy.easynote.cn.recorder.RecorderBuiltInService;

import engine.Engine;

import messages.MessageChannel;

import prefs.Prefs;

import messaging.Messenger;

import recording.RecordCallback;

import common.SharedCompanion;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class MainActivity extends EngineActivity {
    /**
     * The built-in recorder handler saved during configureFlutterEngine; onActivityResult reads
     * its callback, activity and pending result. Null until the engine is configured.
     */
    public BuiltInRecorderHandler recordingBridge;

    @Override
    public void configureFlutterEngine(Engine flutterEngine) {
        Intrinsics.checkNotNullParameter(flutterEngine, "flutterEngine");
        EngineActivityDelegate activityDelegate = delegate;
        // Plugins are registered unless a delegate exists and reports that the engine came from
        // the host, so a host-provided engine is not registered twice.
        if (activityDelegate == null || !activityDelegate.host.engineFromHost) {
            PluginRegistrant.register(flutterEngine);
        }
        Messenger messenger = flutterEngine.dartExecutor.binaryMessenger;
        Intrinsics.checkNotNullExpressionValue(messenger, "getBinaryMessenger(...)");
        PhoneRecorderHandler phoneRecorderHandler = new PhoneRecorderHandler();
        phoneRecorderHandler.activity = this;
        // Channel names are the contract with the Dart side; renaming one here without renaming it
        // there breaks the link.
        new CallChannel(messenger, "flutter.phone_recorder_channel_1").setHandler(phoneRecorderHandler);
        Messenger messenger2 = flutterEngine.dartExecutor.binaryMessenger;
        Intrinsics.checkNotNullExpressionValue(messenger2, "getBinaryMessenger(...)");
        BuiltInRecorderHandler builtInHandler = new BuiltInRecorderHandler();
        builtInHandler.activity = this;
        new CallChannel(messenger2, "flutter.recorder_built_in_channel").setHandler(builtInHandler);
        this.recordingBridge = builtInHandler;
        Messenger messenger3 = flutterEngine.dartExecutor.binaryMessenger;
        Intrinsics.checkNotNullExpressionValue(messenger3, "getBinaryMessenger(...)");
        RecorderHandler recorderHandler = new RecorderHandler();
        recorderHandler.activity = this;
        new CallChannel(messenger3, "flutter.recorder_channel").setHandler(recorderHandler);
        // The notifier, and later the mp3 encoder and note handler, only get a channel assigned,
        // not a handler, so they use it to send to Dart. Objects passed to setHandler receive
        // calls instead.
        PhoneRecorderNotifier notifier = SharedCompanion.phoneRecorderNotifier();
        Messenger messenger4 = flutterEngine.dartExecutor.binaryMessenger;
        Intrinsics.checkNotNullExpressionValue(messenger4, "getBinaryMessenger(...)");
        notifier.channel = new CallChannel(messenger4, "flutter.phone_recorder_channel_2");
        StandardCodecs codecs = StandardCodecs.INSTANCE;
        NoteMessageHandler noteHandler = SharedCompanion.noteMessageHandler();
        Messenger messenger5 = flutterEngine.dartExecutor.binaryMessenger;
        Intrinsics.checkNotNullExpressionValue(messenger5, "getBinaryMessenger(...)");
        TextCodec textCodec = TextCodec.INSTANCE;
        // Note messages use the text codec, so both sides exchange plain strings.
        noteHandler.channel = new MessageChannel(messenger5, "note_message_channel", textCodec, null);
        // Double-checked creation of the RecorderDataHandler singleton, locking on its Kotlin
        // class object so that two threads cannot each create one.
        if (RecorderDataHandler.instance == null) {
            synchronized (Reflection.getOrCreateKotlinClass(RecorderDataHandler.class)) {
                if (RecorderDataHandler.instance == null) {
                    RecorderDataHandler.instance = new RecorderDataHandler();
                }
            }
        }
        RecorderDataHandler dataHandler = RecorderDataHandler.instance;
        Intrinsics.checkNotNull(dataHandler);
        Messenger messenger6 = flutterEngine.dartExecutor.binaryMessenger;
        Intrinsics.checkNotNullExpressionValue(messenger6, "getBinaryMessenger(...)");
        // Stream channels deliver recorder data, recorder events and audio conversion results as
        // ongoing streams rather than single replies.
        new StreamChannel(messenger6, "flutter.recorder_data_channel_1").setHandler(dataHandler);
        RecorderEventHandler eventHandler = SharedCompanion.recorderEventHandler();
        Messenger messenger7 = flutterEngine.dartExecutor.binaryMessenger;
        Intrinsics.checkNotNullExpressionValue(messenger7, "getBinaryMessenger(...)");
        new StreamChannel(messenger7, "flutter.recorder_event_channel_1").setHandler(eventHandler);
        Mp3EncodeHandler mp3EncodeHandler = SharedCompanion.mp3EncodeHandler();
        Messenger messenger8 = flutterEngine.dartExecutor.binaryMessenger;
        Intrinsics.checkNotNullExpressionValue(messenger8, "getBinaryMessenger(...)");
        mp3EncodeHandler.channel = new CallChannel(messenger8, "flutter.recorder_mp3_encode");
        Messenger messenger9 = flutterEngine.dartExecutor.binaryMessenger;
        Intrinsics.checkNotNullExpressionValue(messenger9, "getBinaryMessenger(...)");
        OpenAppHandler openAppHandler = new OpenAppHandler();
        openAppHandler.activity = this;
        new CallChannel(messenger9, "flutter.open_third_app_channel").setHandler(openAppHandler);
        AudioConvertHandler audioConvertHandler = SharedCompanion.audioConvertHandler();
        Messenger messenger10 = flutterEngine.dartExecutor.binaryMessenger;
        Intrinsics.checkNotNullExpressionValue(messenger10, "getBinaryMessenger(...)");
        new StreamChannel(messenger10, "flutter.audio_convert_type_data_channel").setHandler(audioConvertHandler);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only request code 1002 is handled; any other result gets nothing beyond the superclass
        // call.
        if (i == 1002) {
            // A result code other than -1, or a null data intent, counts as refused. A fixed
            // message goes to Dart over the note channel, if one exists, and no service starts.
            if (i2 != -1 || intent == null) {
                MessageChannel channel = SharedCompanion.noteMessageHandler().channel;
                if (channel != null) {
                    channel.send("\u672a\u6388\u4e88\u5185\u5f55\u6743\u9650", null);
                }
                return;
            }
            BuiltInRecorderHandler handler = this.recordingBridge;
            // Without a saved handler, because the engine was never configured, nothing happens.
            if (handler != null) {
                RecordCallback callback = handler.callback;
                if (callback != null) {
                    // The handler's callback is registered with the service before the service
                    // starts, so it is in place for the first events.
                    RecorderBuiltInService.Companion.registerCallback(callback);
                }
                RecorderServiceCompanion serviceCompanion = RecorderBuiltInService.Companion;
                Activity activity = handler.activity;
                Intrinsics.checkNotNull(activity);
                Intent serviceIntent = new Intent(activity, RecorderBuiltInService.class);
                serviceIntent.setAction("pro_notification_record_start");
                serviceIntent.putExtra("resultCode", i2);
                serviceIntent.putExtra("resultData", intent);
                // The returned result code and data intent ride along as extras, with a
                // segmentation size of 0.
                serviceIntent.putExtra("segmentation_size_key", 0L);
                // From API 26 on, a service started by the app must be started as a foreground
                // service.
                if (Build.VERSION.SDK_INT >= 26) {
                    ContextCompat.startForegroundService(activity, serviceIntent);
                } else {
                    activity.startService(serviceIntent);
                }
                ChannelResult result = handler.result;
                if (result != null) {
                    // Answers the waiting Flutter call with 0 once the service start has been
                    // requested.
                    result.success(0);
                }
            }
        }
    }

    /**
     * Stores other_type and, when present, other_title, then extras for that type. For "audio"
     * with a non-empty path it also stores sample_rate, channel_count, bit_rate and duration, each
     * defaulting to 0. An audio intent with no path, or any unknown type, saves only type and
     * title.
     */
    public final void handleOtherIntent(Intent intent) {
        String stringExtra = intent.getStringExtra("other_type");
        if (!(stringExtra == null || stringExtra.length() == 0)) {
            Prefs.putString(this, "other_type", stringExtra);
            String stringExtra2 = intent.getStringExtra("other_title");
            if (!(stringExtra2 == null || stringExtra2.length() == 0)) {
                Prefs.putString(this, "other_title", stringExtra2);
            }
            // The hash comparison picks a branch and equals confirms it, so a different string
            // with the same hash falls through.
            int hashCode = stringExtra.hashCode();
            if (hashCode != -577741570) {
                if (hashCode != 3556653) {
                    if (hashCode == 93166550 && stringExtra.equals("audio")) {
                        String stringExtra3 = intent.getStringExtra("other_file_path");
                        if (!(stringExtra3 == null || stringExtra3.length() == 0)) {
                            Prefs.putString(this, "other_file_path", stringExtra3);
                            int intExtra = intent.getIntExtra("sample_rate", 0);
                            int intExtra2 = intent.getIntExtra("channel_count", 0);
                            int intExtra3 = intent.getIntExtra("bit_rate", 0);
                            long longExtra = intent.getLongExtra("duration", 0);
                            Prefs.putInt(this, "sample_rate", intExtra);
                            Prefs.putInt(this, "channel_count", intExtra2);
                            // Duration is a long and is written straight to the "data" preferences
                            // with commit, which writes synchronously.
                            getSharedPreferences("data", 0).edit().putLong("duration", longExtra).commit();
                            Prefs.putInt(this, "bit_rate", intExtra3);
                        }
                    }
                } else if (stringExtra.equals("text")) {
                    String stringExtra4 = intent.getStringExtra("other_content");
                    if (!(stringExtra4 == null || stringExtra4.length() == 0)) {
                        Prefs.putString(this, "other_content", stringExtra4);
                    }
                }
            } else if (stringExtra.equals("picture")) {
                String stringExtra5 = intent.getStringExtra("other_file_path");
                if (!(stringExtra5 == null || stringExtra5.length() == 0)) {
                    Prefs.putString(this, "other_file_path", stringExtra5);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        // Records content carried by the launch intent.
        handleOtherIntent(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // Lets a running instance record content from a later intent; getIntent still returns the
        // launch intent because setIntent is not called.
        handleOtherIntent(intent);
    }
}
