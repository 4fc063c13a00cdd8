/*
 * Answers four call names. startRecord asks for consent and keeps the result and a RecordForwarder
 * until the answer comes. stopRecord sends the stop action to the service, and isRecording reads
 * the service companion's flag. The activity field must be set before any call, because start and
 * stop use it directly.
 */
package channels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import ej.easyjoy.easynote.cn.recorder.RecorderBuiltInService;
import plugins.CallChannel;
import plugins.ChannelResult;
import plugins.MethodCall;
import recording.RecordCallback;

/**
 * Records what the device plays ("built-in" sound) on flutter.recorder_built_in_channel. Starting asks for
 * capture consent (request 1002); MainActivity.onActivityResult then starts the service and answers the call.
 */
public final class BuiltInRecorderHandler implements CallChannel.Handler {
    public Activity activity;
    public RecordCallback callback;
    /**
     * The pending start call's result, kept because the reply can only come after the consent
     * screen returns. A second start before then overwrites it.
     */
    public ChannelResult result;

    @Override
    public void onMethodCall(MethodCall call, ChannelResult result) {
        switch (call.method) {
            case "startRecord":
                // Below API 29 the call ends with an error, and no result or callback is kept.
                if (Build.VERSION.SDK_INT < 29) {
                    result.error("unsupported", "playback capture needs Android 10", null);
                    return;
                }
                this.result = result;
                // bitRate falls back to 128 when Dart leaves it out. path is passed on unchecked.
                callback = new RecordForwarder(call.argument("path"), RecorderHandler.intArgument(call, "bitRate", 128));
                MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                activity.startActivityForResult(manager.createScreenCaptureIntent(), 1002);
                return;
            case "stopRecord":
                activity.startService(new Intent(activity, RecorderBuiltInService.class).setAction(RecorderBuiltInService.ACTION_STOP));
                // Replies true as soon as the stop action is sent, without waiting for the service
                // to stop.
                result.success(true);
                return;
            case "isRecording":
                result.success(RecorderBuiltInService.Companion.recording);
                return;
            default:
                result.notImplemented();
        }
    }
}
