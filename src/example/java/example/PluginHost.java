package example;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Looper;

import com.elvarix.integrity.AppIntegrity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import nativeinfo.NativeInfoPlugin;
import player.PlayerPlugin;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example: does the Flutter engine's part (through the engine stand-in) and the Dart side's
 * calls, on Robolectric's application and an activity, and prints every answer and event.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginHost {
    private static final String CLIP = "file:///sdcard/Movies/clip.mp4";

    @Test
    public void run() {
        // The activity is attached before the player's initialize call, because initialize answers
        // an error while no activity is attached.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        engine.addPlugin(new PlayerPlugin());
        engine.addPlugin(new NativeInfoPlugin());
        engine.attachToActivity(activity);

        // The engine runs the handler before invokeMethod returns, so textureId.value is already
        // set on the next line.
        Answer textureId = call(engine, "a_player", "initialize", null);
        String player = "a_player/" + textureId.value;
        // Listening before setDataSource means the "initialized" event prints as it happens.
        engine.listen("a_player/events/" + textureId.value, null, new EventChannel.EventSink() {
            public void success(Object event) { System.out.println("event: " + event); }
            public void error(String code, String message, Object details) { System.out.println("event error: " + code + " " + message); }
            public void endOfStream() { System.out.println("event: end of stream"); }
        });
        // ShadowMediaPlayer is the device's decoder: it knows the clip as 3 seconds long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(CLIP)), new ShadowMediaPlayer.MediaInfo(3000, 100));
        call(engine, player, "setDataSource", CLIP);
        // MediaInfo(3000, 100) prepares 100 ms after prepareAsync, so idling 100 ms delivers
        // "initialized" with duration 3000 before play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        call(engine, player, "play", null);
        // 3000 ms covers the whole 3 s clip, so "completed" prints before dispose, which then
        // prints the end of stream.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        call(engine, player, "dispose", null);

        call(engine, "native_info", "getNativeInfo", null);

        // Under Robolectric the package has no signature, so getAppSignature prints null and
        // isAppPatched prints true.
        String packageName = AppIntegrity.readPackageName(activity);
        String apkPath = AppIntegrity.getApkPath(activity);
        System.out.println("readPackageName -> " + packageName);
        System.out.println("getApkPath -> " + apkPath);
        System.out.println("getAppSignature -> " + AppIntegrity.getAppSignature(activity, packageName, apkPath));
        System.out.println("isAppPatched -> " + AppIntegrity.isAppPatched(activity));
        System.out.println("isDebuggerAttached -> " + AppIntegrity.isDebuggerAttached());
        System.out.println("readFirstPart -> " + AppIntegrity.readFirstPart(activity));
        System.out.println("readSecondPart -> " + AppIntegrity.readSecondPart(activity));
        AppIntegrity.onAnalyticsPause(activity);
        // get(0) throws IndexOutOfBoundsException when onAnalyticsPause logged nothing, as happens
        // when the key guard fails.
        System.out.println("onAnalyticsPause -> " + ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AppIntegrity.setDialogTitle(builder, "Warning");
        AppIntegrity.setDialogMessage(builder, "This copy of the app has been modified.");
        AppIntegrity.setPositiveButton(builder, "Exit", null);
        AppIntegrity.setNegativeButton(builder, "Continue", null);
        // showDialog gives null when the key guard fails, so this line relies on xorKey being as
        // shipped.
        AlertDialog dialog = AppIntegrity.showDialog(builder);
        System.out.println("showDialog -> showing " + dialog.isShowing() + ": " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
    }

    private static Answer call(FlutterEngine engine, String channel, String method, Object arguments) {
        Answer answer = new Answer(channel + " " + method);
        engine.invokeMethod(channel, method, arguments, answer);
        return answer;
    }

    private static final class Answer implements MethodChannel.Result {
        final String call;
        /**
         * Stays null after an error or notImplemented, and also after success(null).
         */
        Object value;

        Answer(String call) {
            this.call = call;
        }

        public void success(Object result) {
            value = result;
            System.out.println(call + " -> " + result);
        }

        public void error(String code, String message, Object details) {
            System.out.println(call + " -> error " + code + ": " + message);
        }

        public void notImplemented() {
            System.out.println(call + " -> not implemented");
        }
    }
}
