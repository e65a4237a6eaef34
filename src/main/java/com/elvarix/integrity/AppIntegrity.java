package com.elvarix.integrity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Debug;

import com.alhs.SecurityUtils;
import com.alhs.TC;
import com.alhs.yyds;
import com.umeng.analytics.MobclickAgent;

import io.flutter.app.FlutterAppState;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.NetworkInterface;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.util.Enumeration;
import java.util.Locale;

import nativeinfo.NativeInfoPlugin;
import nativeinfo.RuntimeChecks;

/**
 * Each wrapper takes its receiver as Object and casts it, so a wrong type throws
 * ClassCastException; every call except hashOf and decodeShortChars is guarded by a state check
 * and returns null or false, or does nothing, when that check fails.
 */
public class AppIntegrity {

    /**
     * Returns false without calling yyds.isPatched unless the runtime state is negative.
     */
    public static boolean isAppPatched(Object context) {
        return RuntimeChecks.getRuntimeState() < 0 ? yyds.isPatched((Context) context) : false;
    }

    /**
     * Public and mutable, so changing it changes every guard built on getKeyMask.
     */
    public static int xorKey = 302;
    /**
     * With xorKey at 302, the mask is 0x5A ^ 0x12E = 0x174 (372), so the "> 0" and ">= 0" guards
     * pass until xorKey is changed.
     */
    public static int getKeyMask() {
        return 0x5A ^ xorKey;
    }

    public static int flowValue() {
        return getKeyMask();
    }

    public static String getSourceDir(Object applicationInfo) {
        return SecurityUtils.getSecurityState() >= 0 ? ((ApplicationInfo) applicationInfo).sourceDir : null;
    }

    public static String readPackageName(Object activity) {
        return RuntimeChecks.getRuntimeState() <= 0 ? ((Activity) activity).getPackageName() : null;
    }

    public static AlertDialog.Builder setDialogTitle(Object builder, Object title) {
        return SecurityUtils.getSecurityState() > 0 ? ((AlertDialog.Builder) builder).setTitle((CharSequence) title) : null;
    }

    public static String getApkPath(Object activity) {
        return FlutterAppState.getAppState() < 0 ? ((Activity) activity).getPackageCodePath() : null;
    }

    public static AlertDialog.Builder setNegativeButton(Object builder, Object text, Object listener) {
        return RuntimeChecks.getRuntimeState() < 0 ? ((AlertDialog.Builder) builder).setNegativeButton((CharSequence) text, (DialogInterface.OnClickListener) listener) : null;
    }

    /**
     * The guard depends only on getKeyMask, not on any runtime state.
     */
    public static String getAppSignature(Object context, Object packageName, Object apkPath) {
        return getKeyMask() >= 0 ? yyds.getAppSignature((Context) context, (String) packageName, (String) apkPath) : null;
    }

    public static String signatureToString(Object signature) {
        return SecurityUtils.getSecurityState() >= 0 ? ((Signature) signature).toCharsString() : null;
    }

    public static AlertDialog.Builder setPositiveButton(Object builder, Object text, Object listener) {
        return getKeyMask() > 0 ? ((AlertDialog.Builder) builder).setPositiveButton((CharSequence) text, (DialogInterface.OnClickListener) listener) : null;
    }

    /**
     * When the guard fails, nothing is loaded and no exception is thrown, so the caller cannot
     * tell this from a successful load.
     */
    public static void loadKeyStore(Object keyStore, Object stream, Object password) throws IOException, NoSuchAlgorithmException, CertificateException {
        if (getKeyMask() > 0) ((KeyStore) keyStore).load((InputStream) stream, (char[]) password);
    }

    public static AlertDialog showDialog(Object builder) {
        return getKeyMask() > 0 ? ((AlertDialog.Builder) builder).show() : null;
    }

    public static boolean isDebuggerAttached() {
        return SecurityUtils.getSecurityState() >= 0 ? Debug.isDebuggerConnected() : false;
    }

    /**
     * No guard; a null argument throws NullPointerException.
     */
    public static int hashOf(Object value) {
        return value.hashCode();
    }

    public static String bigIntegerToString(Object value, int radix) {
        return FlutterAppState.getAppState() <= 0 ? ((BigInteger) value).toString(radix) : null;
    }

    public static String toHexString(int value) {
        return FlutterAppState.getAppState() <= 0 ? Integer.toHexString(value) : null;
    }

    public static AlertDialog.Builder setDialogMessage(Object builder, Object message) {
        return getKeyMask() > 0 ? ((AlertDialog.Builder) builder).setMessage((CharSequence) message) : null;
    }

    public static void logPackageError(Object exception) {
        if (getKeyMask() >= 0) ((PackageManager.NameNotFoundException) exception).printStackTrace();
    }

    public static String readFirstPart(Object activity) {
        return RuntimeChecks.getRuntimeState() < 0 ? TC.getone((Activity) activity) : null;
    }

    public static String readSecondPart(Object activity) {
        return FlutterAppState.getAppState() < 0 ? TC.gettwo((Activity) activity) : null;
    }

    public static PackageManager resolvePackageManager(Object activity) {
        return RuntimeChecks.getRuntimeState() <= 0 ? ((Activity) activity).getPackageManager() : null;
    }

    // Hex-decodes s, then XORs each byte with a randomly generated key.
    public static String decodeHexBytes(String s) {
        // The key string gets one random digit per pass, so its length and the XOR cycle vary
        // between calls.
        final int iter = 15;

        String str1 = "";
        String str0 = "";
        int index = 0;

        for (int k = 0; k < iter; k++) {
            str1 = str1 + Integer.toHexString(k);
            str0 = str0 + (k ^ (int) (Math.random() * 10));
        }

        // Reads two characters per byte, so s must have an even length or charAt(i+1) throws.
        ByteArrayOutputStream array = new ByteArrayOutputStream(s.length() / 2);
        for (int i = 0; i < s.length(); i += 2) {
            // A character not found in str1 gives indexOf -1, which corrupts the byte instead of
            // raising an error.
            int h = str1.indexOf(s.charAt(i)) << 4;
            int l = str1.indexOf(s.charAt(i+1));
            array.write(h | l);
        }
        byte[] b = array.toByteArray();
        int size = b.length;
        int len = str0.length();
        for (int j = 0; j < size; j ++) {
            // Byte j is XORed with the char code of key position j modulo the key length, so bytes
            // repeat their key after every len positions.
            b[j] = (byte) (b[j] ^ str0.charAt(j % len));
        }

        while (index < b.length) {
            index = "".length() + 1;
        }

        // Uses the platform default charset to turn the bytes back into text.
        return new String(b);
    }

    public static String trimString(Object string) {
        return FlutterAppState.getAppState() <= 0 ? ((String) string).trim() : null;
    }

    /**
     * Reads array[offset] through array[offset+length-1]; each short is XORed with keyMask and
     * cast to a char, so only the low 16 bits survive. A length of zero returns an empty string.
     */
    public static String decodeShortChars(short[] array, int offset, int length, int keyMask) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++)
            chars[i] = (char) (array[offset+i] ^ keyMask);
        return new String(chars);
    }

    public static void onAnalyticsPause(Object activity) {
        if (FlutterAppState.getAppState() <= 0) MobclickAgent.onPause((Context) activity);
    }

    public static SharedPreferences.Editor editPreferences(Object preferences) {
        return FlutterAppState.getAppState() <= 0 ? ((SharedPreferences)preferences).edit() : null;
    }

    public static byte[] encodeCertificate(Object certificate) throws CertificateEncodingException {
        return SecurityUtils.getSecurityState() >= 0 ? ((Certificate) certificate).getEncoded() : null;
    }

    public static Context extractContext(Object plugin) {
        // Reads the plugin's context field directly and does not check it for null.
        return FlutterAppState.getAppState() <= 0 ? ((NativeInfoPlugin) plugin).context : null; }

    public static String builderToString(Object builder) {
        return SecurityUtils.getSecurityState() > 0 ? ((StringBuilder) builder).toString() : null; }

    public static StringBuffer appendToBuffer(Object buffer, Object value) {
        return getKeyMask() > 0 ? ((StringBuffer) buffer).append((String) value) : null; }

    public static String defaultKeyStoreType() {
        return RuntimeChecks.getRuntimeState() <= 0 ? KeyStore.getDefaultType() : null; }

    public static Locale usLocale() {
        return FlutterAppState.getAppState() < 0 ? Locale.US : null; }

    /**
     * Throws NoSuchElementException when the enumeration is exhausted; it does not return null.
     */
    public static Object nextEnumElement(Object enumeration) {
        return getKeyMask() >= 0 ? ((Enumeration) enumeration).nextElement() : null; }

    public static String getInterfaceName(Object nif) {
        return FlutterAppState.getAppState() <= 0 ? ((NetworkInterface) nif).getName() : null; }

    /**
     * A null result can mean either end of stream or a failed guard.
     */
    public static String readTextLine(Object reader) throws IOException {
        return RuntimeChecks.getRuntimeState() < 0 ? ((BufferedReader) reader).readLine() : null; }

    public static Intent setIntentAction(Object intent, Object action) {
        return RuntimeChecks.getRuntimeState() < 0 ? ((Intent) intent).setAction((String) action) : null; }

    /**
     * commit writes synchronously and returns its own success flag; false also comes back when the
     * guard fails.
     */
    public static boolean commitEditor(Object editor) {
        return SecurityUtils.getSecurityState() >= 0 ? ((SharedPreferences.Editor) editor).commit() : false; }

}
