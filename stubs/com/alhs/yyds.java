// Stand-in for the protector's signature checks (not served), answered from the package manager.
package com.alhs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class yyds {
    /** The first signature that the package manager holds for packageName, or null where it holds none. */
    public static String getAppSignature(Context context, String packageName, String apkPath) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return info.signatures == null || info.signatures.length == 0 ? null : info.signatures[0].toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** An app whose own package has no signature counts as patched. */
    public static boolean isPatched(Context context) {
        return getAppSignature(context, context.getPackageName(), context.getPackageCodePath()) == null;
    }
}
