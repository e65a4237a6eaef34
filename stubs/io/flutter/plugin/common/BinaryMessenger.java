// Stand-in for the Flutter engine's messenger (the engine is not served). A channel registers its
// handler (a MethodChannel.MethodCallHandler or an EventChannel.StreamHandler) under its name; null
// removes it.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /**
     * Flutter takes BinaryMessageHandler.
     */
    void setMessageHandler(String channel, Object handler);
}
