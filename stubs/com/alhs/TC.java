// Stand-in for the protector's stored parts (not served): the strings "one" and "two" of the
// activity's preferences file "tc", null where absent.
package com.alhs;

import android.app.Activity;
import android.content.Context;

public final class TC {
    public static String getone(Activity activity) {
        return activity.getSharedPreferences("tc", Context.MODE_PRIVATE).getString("one", null);
    }

    public static String gettwo(Activity activity) {
        return activity.getSharedPreferences("tc", Context.MODE_PRIVATE).getString("two", null);
    }
}
