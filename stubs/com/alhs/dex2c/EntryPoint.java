// Stand-in for the protector's runtime (not served). The real stub(int) registers the compiled
// native methods of a class; this build has no compiled library, so it does nothing.
package com.alhs.dex2c;

public final class EntryPoint {
    public static void stub(int index) {
    }
}
