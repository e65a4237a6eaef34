package player;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * One MediaPlayer drawing into one texture, with its own channels named after the texture id.
 * Events go through EventQueue, which holds them while no sink listens.
 */
public final class PlayerSurface implements MethodChannel.MethodCallHandler {
    public final Context context;
    public final TextureRegistry.SurfaceTextureEntry textureEntry;
    public final Surface surface;
    public final MediaPlayer mediaPlayer;
    public final EventQueue eventQueue = new EventQueue();
    public final MethodChannel methodChannel;
    public final EventChannel eventChannel;

    public PlayerSurface(Context context, Activity activity, TextureRegistry.SurfaceTextureEntry textureEntry, BinaryMessenger binaryMessenger) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(textureEntry, "textureEntry");
        Intrinsics.checkNotNullParameter(binaryMessenger, "binaryMessenger");
        this.context = context;
        this.textureEntry = textureEntry;
        this.surface = new Surface(textureEntry.surfaceTexture());
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setSurface(this.surface);
        // Duration is in milliseconds, so a 2 s clip sends 2000.
        mediaPlayer.setOnPreparedListener(mp -> this.eventQueue.success(MapsKt.mapOf(TuplesKt.to("event", "initialized"), TuplesKt.to("duration", Integer.valueOf(mp.getDuration())))));
        mediaPlayer.setOnCompletionListener(mp -> this.eventQueue.success(MapsKt.mapOf(TuplesKt.to("event", "completed"))));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            this.eventQueue.error("player_error", "MediaPlayer error " + what, Integer.valueOf(extra));
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        this.mediaPlayer = mediaPlayer;
        // The Dart side must use the id that initialize answered, or its calls reach no handler.
        MethodChannel methodChannel = new MethodChannel(binaryMessenger, "a_player/" + textureEntry.id());
        this.methodChannel = methodChannel;
        methodChannel.setMethodCallHandler(this);
        EventChannel eventChannel = new EventChannel(binaryMessenger, "a_player/events/" + textureEntry.id());
        this.eventChannel = eventChannel;
        eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                PlayerSurface.this.eventQueue.attachSink(events);
            }

            @Override
            public void onCancel(Object arguments) {
                // Events sent while no one listens stay queued and arrive on the next listen.
                PlayerSurface.this.eventQueue.attachSink(null);
            }
        });
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(methodCall, "call");
        Intrinsics.checkNotNullParameter(result, "result");
        String method = methodCall.method;
        if (Intrinsics.areEqual(method, "setDataSource")) {
            try {
                // A non-String argument throws ClassCastException and null makes Uri.parse throw;
                // both are answered as data_source_error.
                this.mediaPlayer.setDataSource(this.context, Uri.parse((String) methodCall.arguments));
                // Success here only means preparation started; the "initialized" event follows
                // later.
                this.mediaPlayer.prepareAsync();
                result.success(null);
            } catch (Exception e) {
                result.error("data_source_error", e.getMessage(), null);
            }
        } else if (Intrinsics.areEqual(method, "play")) {
            this.mediaPlayer.start();
            result.success(null);
        } else if (Intrinsics.areEqual(method, "pause")) {
            this.mediaPlayer.pause();
            result.success(null);
        } else if (Intrinsics.areEqual(method, "dispose")) {
            // The player is released before its surface and texture so it no longer draws into
            // them.
            this.mediaPlayer.release();
            this.surface.release();
            this.textureEntry.release();
            // The stream is ended before the handlers are removed, so the listener still receives
            // its end.
            this.eventQueue.endOfStream();
            this.methodChannel.setMethodCallHandler(null);
            this.eventChannel.setStreamHandler(null);
            result.success(null);
        } else {
            result.notImplemented();
        }
    }
}
