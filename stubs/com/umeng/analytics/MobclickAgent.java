// Stand-in for the analytics SDK (not served): it logs the pause and sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {
    public static void onPause(Context context) {
        Log.i("MobclickAgent", "onPause " + context.getClass().getName());
    }
}
