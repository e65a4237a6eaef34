package testsupport;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/** What a channel answered the Dart side. */
public final class Reply implements MethodChannel.Result {
    public Object value;
    public String errorCode;
    public String errorMessage;
    public boolean notImplemented;

    /**
     * The engine runs the handler synchronously, so the fields are set when call returns. A null
     * value does not prove success, since errors also leave it null.
     */
    public static Reply call(FlutterEngine engine, String channel, String method, Object arguments) {
        Reply reply = new Reply();
        engine.invokeMethod(channel, method, arguments, reply);
        return reply;
    }

    @Override
    public void success(Object result) {
        value = result;
    }

    @Override
    public void error(String code, String message, Object details) {
        errorCode = code;
        errorMessage = message;
    }

    @Override
    public void notImplemented() {
        notImplemented = true;
    }
}
