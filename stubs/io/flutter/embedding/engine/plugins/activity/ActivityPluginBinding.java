// Stand-in for the Flutter engine's activity binding (the engine is not served): only what this app calls.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}
