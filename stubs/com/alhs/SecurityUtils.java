// Stand-in for the protector's runtime (not served). Its guard values follow the app's key, so
// they hold while AppIntegrity.xorKey is as shipped; decodeString is left undone and returns its
// argument unchanged.
package com.alhs;

import com.elvarix.integrity.AppIntegrity;

public final class SecurityUtils {
    public static int flowValue() {
        return AppIntegrity.getKeyMask();
    }

    public static int getSecurityState() {
        return AppIntegrity.getKeyMask();
    }

    public static String decodeString(String s) {
        return s;
    }
}
