package nativeinfo;

import android.app.Application;

import io.flutter.embedding.engine.FlutterEngine;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NativeInfoPluginTest {
    private Application app;
    private FlutterEngine engine;
    private NativeInfoPlugin plugin;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        engine = new FlutterEngine(app);
        plugin = new NativeInfoPlugin();
        engine.addPlugin(plugin);
    }

    @Test
    public void getNativeInfoAnswersTheInstalledApk() throws Exception {
        File apk = new File(app.getApplicationInfo().sourceDir);
        assertTrue(apk.isFile());
        // BigInteger(1, digest).toString(16) drops leading zeros, so a digest starting 0x0f gives
        // fewer than 32 characters; the answer must be formatted the same way.
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(apk.toPath()));

        Map<?, ?> info = (Map<?, ?>) Reply.call(engine, "native_info", "getNativeInfo", null).value;
        // apk.length() is a Long, so apkSize must be answered as a Long; an Integer would not be
        // equal.
        assertEquals(Map.of("packageName", "com.elvarix.integrity", "apkPath", apk.getPath(),
                "apkMd5", new BigInteger(1, digest).toString(16), "apkSize", apk.length()), info);
    }

    @Test
    public void unknownMethodsAndADetachedPluginAreNotImplemented() {
        assertTrue(Reply.call(engine, "native_info", "getBatteryLevel", null).notImplemented);
        // Removing the plugin drops its channel handler, so the engine itself answers
        // notImplemented.
        engine.removePlugin(plugin);
        assertTrue(Reply.call(engine, "native_info", "getNativeInfo", null).notImplemented);
    }

    @Test
    public void anApkThatIsNotThereAnswersAnError() {
        // Pointing sourceDir at a file that does not exist must give an error, not a success.
        app.getApplicationInfo().sourceDir = new File(app.getCacheDir(), "missing.apk").getPath();
        assertNotNull(Reply.call(engine, "native_info", "getNativeInfo", null).errorCode);
    }
}
