package io.flutter.app;

import com.elvarix.integrity.AppIntegrity;

public final class FlutterAppState {
    /**
     * Bitwise not gives -m - 1: a mask of 0 gives -1, 5 gives -6, and -1 gives 0.
     */
    public static int getAppState() {
        return ~AppIntegrity.getKeyMask();
    }
}
