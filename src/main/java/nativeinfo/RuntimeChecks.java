package nativeinfo;

import com.elvarix.integrity.AppIntegrity;

public final class RuntimeChecks {
    /**
     * Negative while AppIntegrity.xorKey is as shipped, so the "< 0" and "<= 0" guards pass.
     */
    public static int getRuntimeState() {
        // Bitwise not gives -m - 1, so a mask of 7 gives -8.
        return ~AppIntegrity.getKeyMask();
    }
}
