/*
 * Buffers Flutter event-channel events until a real sink is attached, then forwards them in
 * arrival order and empties the buffer. Successes, errors and end-of-stream all go through enqueue
 * and then flush. Once endOfStream has run, closed stays true and later events are dropped.
 */
package player;

import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class EventQueue implements EventChannel.EventSink {
    /**
     * Holds plain values, ErrorEvent and EndOfStreamEvent in arrival order.
     */
    public final ArrayList<Object> buffer = new ArrayList<>();
    public EventChannel.EventSink sink;
    public boolean closed;

    /**
     * Marker stored in the buffer so that end-of-stream keeps its place relative to the other
     * events.
     */
    public static final class EndOfStreamEvent {
    }

    public final void attachSink(EventChannel.EventSink sink) {
        // Any events buffered before a sink existed are delivered now; passing null just stops
        // delivery, so later events stay buffered.
        this.sink = sink;
        flush();
    }

    public final void enqueue(Object event) {
        if (this.closed) {
            // Dropped for good; nothing reopens the queue.
            return;
        }
        this.buffer.add(event);
    }

    public final void flush() {
        // Without a sink the buffer keeps growing until attachSink is called.
        if (this.sink == null) {
            return;
        }
        Iterator<Object> it = this.buffer.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            if (item instanceof EndOfStreamEvent) {
                EventChannel.EventSink eventSink = this.sink;
                Intrinsics.checkNotNull(eventSink);
                eventSink.endOfStream();
            } else if (item instanceof ErrorEvent) {
                EventChannel.EventSink eventSink = this.sink;
                Intrinsics.checkNotNull(eventSink);
                ErrorEvent errorEvent = (ErrorEvent) item;
                eventSink.error(errorEvent.getCode(), errorEvent.getMessage(), errorEvent.getDetails());
            } else {
                EventChannel.EventSink eventSink = this.sink;
                Intrinsics.checkNotNull(eventSink);
                eventSink.success(item);
            }
        }
        // Cleared only after the whole loop, so an exception thrown by the sink leaves every
        // event, including the ones already sent, in the buffer.
        this.buffer.clear();
    }

    @Override
    public void success(Object event) {
        Intrinsics.checkNotNullParameter(event, "event");
        enqueue(event);
        flush();
    }

    @Override
    public void endOfStream() {
        enqueue(new EndOfStreamEvent());
        flush();
        // Set after the flush so that the end-of-stream marker itself is still enqueued; if no
        // sink is attached yet, it is delivered later by attachSink.
        this.closed = true;
    }

    @Override
    public void error(String code, String message, Object details) {
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(message, "message");
        enqueue(new ErrorEvent(code, message, details));
        flush();
    }

    /**
     * Holds the arguments of an error call until flush replays them on the sink.
     */
    public static final class ErrorEvent {
        public String code;
        public Object details;
        public String message;

        public ErrorEvent(String code, String message, Object details) {
            Intrinsics.checkNotNullParameter(code, "code");
            Intrinsics.checkNotNullParameter(message, "message");
            this.code = code;
            this.message = message;
            this.details = details;
        }

        public final String getCode() {
            return this.code;
        }

        public final Object getDetails() {
            return this.details;
        }

        public final String getMessage() {
            return this.message;
        }
    }
}
