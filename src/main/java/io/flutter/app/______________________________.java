package io.flutter.app;

public final class ______________________________ {
    /**
     * Returns its argument unchanged, so null gives null.
     */
    public static String _______________________________109(String s) {
        return s;
    }
}
