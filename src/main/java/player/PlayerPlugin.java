/*
 * Registers a Flutter method channel named "a_player". Its "initialize" call creates a surface
 * texture, builds a PlayerSurface over it and returns the texture id. The engine binding supplies
 * the texture registry, messenger and application context, and the activity binding supplies the
 * activity. "initialize" needs both bindings in place first.
 */
package player;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    public MethodChannel channel;
    public TextureRegistry textureRegistry;
    public Context context;
    public BinaryMessenger binaryMessenger;
    /**
     * Set on attach and reattach; the detach callbacks do not clear it, so a detached activity can
     * still be passed to a new PlayerSurface.
     */
    public Activity activity;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        Intrinsics.checkNotNullParameter(flutterPluginBinding, "flutterPluginBinding");
        // The Dart side must use the same channel name to reach this handler.
        MethodChannel methodChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "a_player");
        this.channel = methodChannel;
        methodChannel.setMethodCallHandler(this);
        TextureRegistry textureRegistry = flutterPluginBinding.getTextureRegistry();
        Intrinsics.checkNotNullExpressionValue(textureRegistry, "getTextureRegistry(...)");
        this.textureRegistry = textureRegistry;
        BinaryMessenger binaryMessenger = flutterPluginBinding.getBinaryMessenger();
        Intrinsics.checkNotNullExpressionValue(binaryMessenger, "getBinaryMessenger(...)");
        this.binaryMessenger = binaryMessenger;
        Context applicationContext = flutterPluginBinding.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        this.context = applicationContext;
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        Intrinsics.checkNotNullParameter(flutterPluginBinding, "binding");
        MethodChannel methodChannel = this.channel;
        if (methodChannel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channel");
        }
        methodChannel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(methodCall, "call");
        Intrinsics.checkNotNullParameter(result, "result");
        if (Intrinsics.areEqual(methodCall.method, "initialize")) {
            TextureRegistry textureRegistry = this.textureRegistry;
            // A call that arrives before onAttachedToEngine throws here instead of creating a
            // texture.
            if (textureRegistry == null) {
                Intrinsics.throwUninitializedPropertyAccessException("textureRegistry");
            }
            TextureRegistry.SurfaceTextureEntry textureEntry = textureRegistry.createSurfaceTexture();
            Intrinsics.checkNotNullExpressionValue(textureEntry, "createSurfaceTexture(...)");
            Activity activity = this.activity;
            // Throws if no activity has attached yet, even though the surface texture was already
            // created just above.
            if (activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
            }
            Context context = this.context;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
            }
            BinaryMessenger binaryMessenger = this.binaryMessenger;
            if (binaryMessenger == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binaryMessenger");
            }
            // The PlayerSurface is not stored here; it gets the texture entry and the messenger to
            // do its own work.
            new PlayerSurface(context, activity, textureEntry, binaryMessenger);
            // The texture id is returned as a Long, so the Dart side can show the texture by that
            // id.
            result.success(Long.valueOf(textureEntry.id()));
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        Activity activity = binding.getActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
        this.activity = activity;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        // Reattaching after a configuration change just stores the new activity through the same
        // path as the first attach.
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
    }
}
