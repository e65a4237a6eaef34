/*
 * Exposes a Flutter method channel named "native_info" that answers "getNativeInfo" with a map of
 * the app's package name, installed APK path, the MD5 of that APK in hex and its size in bytes.
 * onAttachedToEngine must run first, because it stores the channel and application context that
 * the other methods use. onMethodCall routes each call through the static helpers valuesEqual,
 * replySuccess and createPair. Each helper runs a small state machine keyed on a flowValue()
 * result, and only one guard range reaches the wrapped call. In the other range a helper skips its
 * call, or returns false or null.
 */
package nativeinfo;

import android.content.Context;

import com.alhs.SecurityUtils;
import com.alhs.dex2c.EntryPoint;
import com.elvarix.integrity.AppIntegrity;

import io.flutter.app._______________________________2;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class NativeInfoPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Assigned an empty array in the static initializer and not read by any code shown here.
     */
    private static final short[] shortData;
    /**
     * Set in onAttachedToEngine; onDetachedFromEngine throws an uninitialized-property exception
     * if it is still null.
     */
    public MethodChannel channel;
    /**
     * Application context captured on attach; the getters below fetch a context through
     * AppIntegrity.extractContext rather than reading this field directly.
     */
    public Context context;

    static {
        // Runs once, when the class is first initialized, before shortData is assigned.
        EntryPoint.stub(31);
        shortData = new short[]{};
    }

    // Flattened control flow; the printing branch only runs for a non-negative guard value.
    public NativeInfoPlugin() {
        int guard = _______________________________2.flowValue();
        int state = 1616;
        while (true) {
            // Starting from 1616, the XOR with 0x661 gives 49, so the first pass always lands on
            // case 49.
            state ^= 0x661;
            switch (state) {
                case 14:
                    break;
                case 49:
                    // For guard >= 0, state becomes 1709 and the next XOR gives 204, which prints
                    // and then falls through to the return in case 239.
                    if (guard >= 0) {
                        state = 1709;
                        continue;
                    }
                    // For guard < 0, this break leads to state = 1678, and 1678 ^ 0x661 = 239,
                    // which returns without printing.
                    break;
                case 204:
                    {
                        Double value = Double.valueOf(SecurityUtils.decodeString(""));
                        System.out.println(value);
                    }
                case 239:
                    return;
                // Case 14 and any other value just loop again; the traced paths only produce 49,
                // 204 and 239.
                default:
                    continue;
            }
            state = 1678;
        }
    }

    /**
     * JNI-bound declarations with no Java body; none of them is called from the Java code shown
     * here.
     */
    static native Pair createPairNative$placeholder();

    public static native void _______________________________150(Object target);

    public static native String _______________________________153(Object target);

    public static native Context _______________________________152(Object target);

    public static native void _______________________________143(Object target);

    public static native BinaryMessenger _______________________________144(Object target);

    public static native Map _______________________________147(Object target);

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // Null check via requireParam, which only performs the check when its own guard value is
        // negative.
        requireParam(binding, "binding");
        // The channel name must match the name used on the Dart side, or calls never reach this
        // handler.
        MethodChannel methodChannel = new MethodChannel(binding.getBinaryMessenger(), "native_info");
        this.channel = methodChannel;
        // Registers this object as the handler; setChannelHandler only does so when its guard
        // value is <= 0.
        setChannelHandler(methodChannel, this);
        Context applicationContext = binding.getApplicationContext();
        // Checked before the assignment so that a null context fails here rather than later in
        // getApkPath or getPackageName.
        requireNonNullValue(applicationContext, "getApplicationContext(...)");
        this.context = applicationContext;
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        requireParam(binding, "binding");
        MethodChannel methodChannel = this.channel;
        // Detaching without a prior attach throws here instead of passing null to
        // setChannelHandler.
        if (methodChannel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channel");
        }
        // Passing null unregisters the handler so the engine stops routing calls to this plugin.
        setChannelHandler(methodChannel, null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        requireParam(call, "call");
        requireParam(result, "result");
        // valuesEqual returns false whenever its guard is <= 0, so in that case even
        // "getNativeInfo" goes to notImplemented.
        if (valuesEqual(call.method, "getNativeInfo")) {
            replySuccess(result, getNativeInfo());
        } else {
            // Any method name other than "getNativeInfo" is answered as not implemented rather
            // than as an error.
            result.notImplemented();
        }
    }

    public final Map getNativeInfo() {
        // The path is read once and shared by the map entry and the File used for hashing and
        // sizing.
        String apkPath = getApkPath();
        File apk = new File(apkPath);
        // The four entries keep this order; each one is built by createPair, which yields a real
        // Pair only when its guard is > 0.
        return MapsKt.mapOf(createPair("packageName", getPackageName()), createPair("apkPath", apkPath), createPair("apkMd5", getFileMd5(apk)), createPair("apkSize", Long.valueOf(getFileSize(apk))));
    }

    public final String getApkPath() {
        // Throws an uninitialized-property exception if no context is returned, so
        // onAttachedToEngine must have run.
        Context context = AppIntegrity.extractContext(this);
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
        }
        // The APK location comes from the ApplicationInfo of the context, through
        // AppIntegrity.getSourceDir.
        String sourceDir = AppIntegrity.getSourceDir(context.getApplicationInfo());
        requireNonNullValue(sourceDir, "sourceDir");
        return sourceDir;
    }

    public final String getPackageName() {
        Context context = AppIntegrity.extractContext(this);
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
        }
        // Returns the package name of whichever context extractContext produced.
        String packageName = context.getPackageName();
        requireNonNullValue(packageName, "getPackageName(...)");
        return packageName;
    }

    public final String getFileMd5(File file) {
        requireParam(file, "file");
        try {
            // Reads the whole file into memory before hashing, so memory use grows with the APK
            // size.
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
            // BigInteger with signum 1 treats the 16 digest bytes as an unsigned value, so the
            // result is never negative; it is then rendered in base 16.
            String md5 = AppIntegrity.bigIntegerToString(new BigInteger(1, digest), 16);
            requireNonNullValue(md5, "toString(...)");
            return md5;
        } catch (IOException | NoSuchAlgorithmException e) {
            // A missing or unreadable file, or a platform without MD5, surfaces as an unchecked
            // exception thrown out of getNativeInfo and onMethodCall.
            throw new RuntimeException(e);
        }
    }

    public final long getFileSize(File file) {
        requireParam(file, "file");
        // File.length returns 0 for a missing file instead of throwing, unlike getFileMd5.
        return file.length();
    }

    // Flattened control flow around a single Intrinsics.areEqual call.
    public static boolean valuesEqual(Object first, Object second) {
        int guard = SecurityUtils.flowValue();
        int state = 1616;
        while (true) {
            // 1616 ^ 0x661 = 49 on the first pass, so the guard test below runs before anything
            // else.
            state ^= 0x661;
            step: {
                boolean equal;
                switch (state) {
                    case 14:
                        break step;
                    case 49:
                        // For guard > 0, state 1709 XORs to 204 and the real equality result is
                        // returned.
                        if (guard > 0) {
                            state = 1709;
                            continue;
                        }
                        break step;
                    case 204:
                        equal = Intrinsics.areEqual(first, second);
                        break;
                    // For guard <= 0, state 1678 XORs to 239; the inner loop goes 1740 ^ 0x6dd =
                    // 17, then 1771 ^ 0x6dd = 54, and returns false.
                    case 239:
                        {
                            equal = false;
                            int innerState = 1740;
                            while (true) {
                                innerState ^= 0x6dd;
                                switch (innerState) {
                                    case 17:
                                        innerState = 1771;
                                        continue;
                                    case 54:
                                        return equal;
                                    default:
                                        continue;
                                }
                            }
                        }
                    default:
                        continue;
                }
                return equal;
            }
            state = 1678;
        }
    }

    // Flattened control flow around a single Intrinsics.checkNotNullExpressionValue call.
    public static void requireNonNullValue(Object value, Object message) {
        int guard = SecurityUtils.flowValue();
        int state = 1616;
        while (true) {
            state ^= 0x661;
            step: {
                switch (state) {
                    case 14:
                        break step;
                    case 49:
                        // For guard > 0 the path reaches case 204 and the null check runs;
                        // otherwise it reaches case 239 and returns without checking.
                        if (guard > 0) {
                            state = 1709;
                            continue;
                        }
                        break step;
                    case 204:
                        Intrinsics.checkNotNullExpressionValue(value, (String) message);
                        break;
                    case 239:
                        {
                            int innerState = 1740;
                            while (true) {
                                innerState ^= 0x6dd;
                                switch (innerState) {
                                    case 17:
                                        innerState = 1771;
                                        continue;
                                    case 54:
                                        return;
                                    default:
                                        continue;
                                }
                            }
                        }
                    default:
                        continue;
                }
                return;
            }
            state = 1678;
        }
    }

    // Flattened control flow around a single Intrinsics.checkNotNullParameter call.
    public static void requireParam(Object value, Object message) {
        int guard = FlowGuard.flowValue();
        int state = 1616;
        while (true) {
            state ^= 0x661;
            step: {
                dispatch: switch (state) {
                    case 14:
                        break step;
                    case 49:
                        // The test is inverted compared with the other helpers: the null check in
                        // case 204 runs only when guard < 0.
                        if (guard < 0) {
                            state = 1709;
                            continue;
                        }
                        break step;
                    case 204:
                        Intrinsics.checkNotNullParameter(value, (String) message);
                        break;
                    case 239:
                        {
                            // The guard >= 0 path reaches this case; the inner loop goes 1864 ^
                            // 0x759 = 17, then 48674 ^ 0x759 = 47483, which breaks to the tail
                            // below with no check done.
                            int innerState = 1864;
                            while (true) {
                                innerState ^= 0x759;
                                switch (innerState) {
                                    case 17:
                                        innerState = 48674;
                                        continue;
                                    case 47483:
                                        break dispatch;
                                    default:
                                        continue;
                                }
                            }
                        }
                    default:
                        continue;
                }
                // Both paths of the first machine reach this tail, which draws a second guard
                // value.
                int tailGuard = FlowGuard.flowValue();
                int tailState = 1740;
                while (true) {
                    tailState ^= 0x6dd;
                    switch (tailState) {
                        case 17:
                            // For tailGuard >= 0, 1833 ^ 0x6dd = 500 prints a parsed value and
                            // falls into the return; otherwise 1802 ^ 0x6dd = 471 returns
                            // directly.
                            if (tailGuard >= 0) {
                                tailState = 1833;
                                continue;
                            }
                            break;
                        case 54:
                            break;
                        case 500:
                            {
                                double parseDouble = Double.parseDouble(io.flutter.app.______________________________._______________________________109(""));
                                System.out.println(parseDouble);
                            }
                        case 471:
                            return;
                        default:
                            continue;
                    }
                    tailState = 1802;
                }
            }
            state = 1678;
        }
    }

    // Flattened control flow around a single setMethodCallHandler call.
    public static void setChannelHandler(Object channel, Object handler) {
        int guard = _______________________________2.flowValue();
        int state = 1616;
        while (true) {
            state ^= 0x661;
            step: {
                dispatch: switch (state) {
                    case 14:
                        break step;
                    case 49:
                        // The handler is set or cleared only for guard <= 0; a positive guard
                        // skips the call, and onAttachedToEngine then leaves the channel without a
                        // handler.
                        if (guard <= 0) {
                            state = 1709;
                            continue;
                        }
                        break step;
                    case 204:
                        ((MethodChannel) channel).setMethodCallHandler((MethodChannel.MethodCallHandler) handler);
                        break;
                    case 239:
                        {
                            int innerState = 1864;
                            while (true) {
                                innerState ^= 0x759;
                                switch (innerState) {
                                    case 17:
                                        innerState = 48674;
                                        continue;
                                    case 47483:
                                        break dispatch;
                                    default:
                                        continue;
                                }
                            }
                        }
                    default:
                        continue;
                }
                // Same two-way tail as in requireParam: it prints for tailGuard >= 0 and otherwise
                // returns directly.
                int tailGuard = FlowGuard.flowValue();
                int tailState = 1740;
                while (true) {
                    tailState ^= 0x6dd;
                    switch (tailState) {
                        case 17:
                            if (tailGuard >= 0) {
                                tailState = 1833;
                                continue;
                            }
                            break;
                        case 54:
                            break;
                        case 500:
                            {
                                double parseDouble = Double.parseDouble(_______________________________2._______________________________119(""));
                                System.out.println(parseDouble);
                            }
                        case 471:
                            return;
                        default:
                            continue;
                    }
                    tailState = 1802;
                }
            }
            state = 1678;
        }
    }

    // Flattened control flow around a single Result.success call.
    public static void replySuccess(Object result, Object data) {
        int guard = SecurityUtils.flowValue();
        int state = 1616;
        while (true) {
            state ^= 0x661;
            step: {
                switch (state) {
                    case 14:
                        break step;
                    case 49:
                        // For guard <= 0 the path returns through case 239 without calling
                        // success, so the Dart caller gets no reply.
                        if (guard > 0) {
                            state = 1709;
                            continue;
                        }
                        break step;
                    case 204:
                        ((MethodChannel.Result) result).success(data);
                        break;
                    case 239:
                        {
                            int innerState = 1740;
                            while (true) {
                                innerState ^= 0x6dd;
                                switch (innerState) {
                                    case 17:
                                        innerState = 1771;
                                        continue;
                                    case 54:
                                        return;
                                    default:
                                        continue;
                                }
                            }
                        }
                    default:
                        continue;
                }
                return;
            }
            state = 1678;
        }
    }

    // Flattened control flow around building a Pair; the other branch yields null.
    public static Pair createPair(Object first, Object second) {
        int guard = AppIntegrity.flowValue();
        int state = 1616;
        while (true) {
            state ^= 0x661;
            step: {
                Pair pair;
                switch (state) {
                    case 14:
                        break step;
                    case 49:
                        // A positive guard yields the real Pair; otherwise the 239 path returns
                        // null after the inner 17 -> 54 steps.
                        if (guard > 0) {
                            state = 1709;
                            continue;
                        }
                        break step;
                    case 204:
                        pair = TuplesKt.to(first, second);
                        break;
                    case 239:
                        {
                            pair = null;
                            int innerState = 1740;
                            while (true) {
                                innerState ^= 0x6dd;
                                switch (innerState) {
                                    case 17:
                                        innerState = 1771;
                                        continue;
                                    case 54:
                                        return pair;
                                    default:
                                        continue;
                                }
                            }
                        }
                    default:
                        continue;
                }
                return pair;
            }
            state = 1678;
        }
    }

    /**
     * Native method with no Java body, not called by the Java code shown here.
     */
    public static native short[] _______________________________155();
}
