package nativeinfo;

import com.elvarix.integrity.AppIntegrity;

public final class FlowGuard {
    public static int flowValue() {
        // Bitwise not gives -m - 1, so a mask of 4 gives -5.
        return ~AppIntegrity.getKeyMask();
    }
}
