package io.flutter.app;

import com.elvarix.integrity.AppIntegrity;

public final class _______________________________2 {
    public static int flowValue() {
        // Bitwise not: a mask of 0 or more gives a negative value.
        return ~AppIntegrity.getKeyMask();
    }

    /**
     * Returns its argument unchanged, so null gives null.
     */
    public static String _______________________________119(String s) {
        return s;
    }
}
