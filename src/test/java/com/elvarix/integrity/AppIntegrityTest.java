package com.elvarix.integrity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.Signature;

import java.security.KeyStore;
import java.security.KeyStoreException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppIntegrityTest {
    /**
     * JUnit makes a new instance per test, so this reads the static key before this test changes
     * it.
     */
    private final int shippedKey = AppIntegrity.xorKey;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * xorKey is static, so without restoring it a broken key would carry into later tests in the
     * same JVM.
     */
    @After
    public void restoreKey() {
        AppIntegrity.xorKey = shippedKey;
    }

    @Test
    public void aWarningDialogShowsWithItsTitleMessageAndButtons() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AppIntegrity.setDialogTitle(builder, "Warning");
        AppIntegrity.setDialogMessage(builder, "Modified");
        AppIntegrity.setPositiveButton(builder, "Exit", null);
        AppIntegrity.setNegativeButton(builder, "Continue", null);
        AlertDialog dialog = AppIntegrity.showDialog(builder);

        assertTrue(dialog.isShowing());
        ShadowAlertDialog shown = shadowOf(dialog);
        assertEquals("Warning", shown.getTitle().toString());
        assertEquals("Modified", shown.getMessage().toString());
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Continue", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void storedPartsAndAKeyStorePassThroughTheGuards() throws Exception {
        // readFirstPart and readSecondPart read keys "one" and "two" of the preferences file "tc".
        SharedPreferences.Editor editor = AppIntegrity.editPreferences(activity.getSharedPreferences("tc", Context.MODE_PRIVATE));
        editor.putString("one", "first").putString("two", "second");
        assertTrue(AppIntegrity.commitEditor(editor));
        assertEquals("first", AppIntegrity.readFirstPart(activity));
        assertEquals("second", AppIntegrity.readSecondPart(activity));

        KeyStore keyStore = KeyStore.getInstance(AppIntegrity.defaultKeyStoreType());
        // A null stream and password load an empty store; without a load, size throws
        // KeyStoreException, as the broken-key test checks.
        AppIntegrity.loadKeyStore(keyStore, null, null);
        assertEquals(0, keyStore.size());

        AppIntegrity.onAnalyticsPause(activity);
        assertEquals(1, ShadowLog.getLogsForTag("MobclickAgent").size());
    }

    @Test
    public void aBrokenKeyFailsEveryGuard() throws Exception {
        // With xorKey at -1, every guarded call does nothing and answers null or false.
        AppIntegrity.xorKey = -1;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        assertNull(AppIntegrity.setDialogTitle(builder, "Warning"));
        assertNull(AppIntegrity.showDialog(builder));
        assertNull(AppIntegrity.setNegativeButton(builder, "Continue", null));
        assertNull(AppIntegrity.getSourceDir(activity.getApplicationInfo()));
        assertNull(AppIntegrity.readPackageName(activity));
        assertNull(AppIntegrity.getApkPath(activity));
        assertNull(AppIntegrity.getAppSignature(activity, activity.getPackageName(), null));
        assertFalse(AppIntegrity.isAppPatched(activity));
        assertNull(AppIntegrity.editPreferences(activity.getSharedPreferences("tc", Context.MODE_PRIVATE)));
        assertFalse(AppIntegrity.commitEditor(activity.getSharedPreferences("tc", Context.MODE_PRIVATE).edit().putString("one", "x")));
        assertNull(AppIntegrity.readFirstPart(activity));

        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        AppIntegrity.loadKeyStore(keyStore, null, null);
        assertThrows(KeyStoreException.class, keyStore::size);

        AppIntegrity.onAnalyticsPause(activity);
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").isEmpty());
        // No dialog is even created, not merely left unshown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void anUnsignedAppIsPatchedAndASignedOneIsNot() {
        String packageName = AppIntegrity.readPackageName(activity);
        String apkPath = AppIntegrity.getApkPath(activity);
        assertEquals("com.elvarix.integrity", packageName);
        assertEquals(activity.getApplicationInfo().sourceDir, apkPath);
        // Robolectric's package holds no signature, so the app counts as patched.
        assertNull(AppIntegrity.getAppSignature(activity, packageName, apkPath));
        assertTrue(AppIntegrity.isAppPatched(activity));

        // Signature parses the hex text and toCharsString gives the same text back, so the same
        // string is expected.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(packageName).signatures =
                new Signature[] {new Signature("30820122")};
        assertEquals("30820122", AppIntegrity.getAppSignature(activity, packageName, apkPath));
        assertFalse(AppIntegrity.isAppPatched(activity));
    }
}
