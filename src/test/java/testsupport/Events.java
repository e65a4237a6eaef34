package testsupport;

import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;
import java.util.List;

/** What the Dart side received on an event channel, in order: events, "error <code>", "end". */
public final class Events implements EventChannel.EventSink {
    public final List<Object> received = new ArrayList<>();

    @Override
    public void success(Object event) {
        received.add(event);
    }

    @Override
    public void error(String code, String message, Object details) {
        // Only the code is kept, so tests compare "error <code>" and ignore the message and
        // details.
        received.add("error " + code);
    }

    @Override
    public void endOfStream() {
        received.add("end");
    }
}
