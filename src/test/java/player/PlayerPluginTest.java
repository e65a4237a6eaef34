package player;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import io.flutter.embedding.engine.FlutterEngine;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import testsupport.Events;
import testsupport.Reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerPluginTest {
    private static final String CLIP = "file:///sdcard/Movies/clip.mp4";

    private Activity activity;
    private FlutterEngine engine;
    private PlayerPlugin plugin;
    private ShadowMediaPlayer.MediaInfo clip;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        plugin = new PlayerPlugin();
        engine.addPlugin(plugin);
        // 2000 ms long and prepared 50 ms after prepareAsync, so idle(50) after setDataSource
        // delivers "initialized".
        clip = new ShadowMediaPlayer.MediaInfo(2000, 50);
        // Registered per data source, so the URI must match exactly what setDataSource receives.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(CLIP)), clip);
    }

    private String initialize() {
        Object textureId = Reply.call(engine, "a_player", "initialize", null).value;
        assertNotNull(textureId);
        return String.valueOf(textureId);
    }

    /**
     * The activity is attached first because initialize errors without one.
     */
    private String listenedPlayer(Events events) {
        engine.attachToActivity(activity);
        String id = initialize();
        engine.listen("a_player/events/" + id, null, events);
        return id;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void initializeAnswersANewTextureIdEachTime() {
        engine.attachToActivity(activity);
        assertNotEquals(initialize(), initialize());
    }

    @Test
    public void initializeBeforeAnActivityIsAttachedAnswersAnError() {
        // With no activity the plugin throws, and the engine answers code "error" with the
        // exception's message.
        Reply reply = Reply.call(engine, "a_player", "initialize", null);
        assertEquals("error", reply.errorCode);
        assertTrue(reply.errorMessage, reply.errorMessage.contains("activity"));
    }

    @Test
    public void unknownMethodsAndADetachedPluginAreNotImplemented() {
        engine.attachToActivity(activity);
        assertTrue(Reply.call(engine, "a_player", "seek", null).notImplemented);
        engine.removePlugin(plugin);
        assertTrue(Reply.call(engine, "a_player", "initialize", null).notImplemented);
    }

    @Test
    public void eventsSentBeforeListeningArriveInOrderOnListen() {
        engine.attachToActivity(activity);
        String id = initialize();
        Reply.call(engine, "a_player/" + id, "setDataSource", CLIP);
        idle(50);
        Events events = new Events();
        // The event queued during prepare arrives as soon as the listener attaches.
        assertTrue(engine.listen("a_player/events/" + id, null, events));
        assertEquals(List.of(Map.of("event", "initialized", "duration", 2000)), events.received);

        // After cancel, completion is held rather than dropped and reaches only the next listener.
        engine.cancel("a_player/events/" + id, null);
        Reply.call(engine, "a_player/" + id, "play", null);
        idle(2000);
        assertEquals(1, events.received.size());
        Events again = new Events();
        engine.listen("a_player/events/" + id, null, again);
        assertEquals(List.of(Map.of("event", "completed")), again.received);
    }

    @Test
    public void pauseHoldsPlaybackUntilPlayResumesItToCompletion() {
        Events events = new Events();
        String id = listenedPlayer(events);
        Reply.call(engine, "a_player/" + id, "setDataSource", CLIP);
        idle(50);
        Reply.call(engine, "a_player/" + id, "play", null);
        // 500 of 2000 ms are played; while paused, 5000 ms pass without completion.
        idle(500);
        Reply.call(engine, "a_player/" + id, "pause", null);
        idle(5000);
        assertEquals(1, events.received.size());
        Reply.call(engine, "a_player/" + id, "play", null);
        // 500 + 1500 = 2000 ms, just enough to reach completion.
        idle(1500);
        assertEquals(Map.of("event", "completed"), events.received.get(1));
    }

    @Test
    public void playerAndSourceErrorsReachTheDartSide() {
        // The error fires 300 ms into playback, so idle(400) passes it. Index 1 is used because
        // index 0 is "initialized".
        clip.scheduleErrorAtOffset(300, 1, -1004);
        Events events = new Events();
        String id = listenedPlayer(events);
        Reply.call(engine, "a_player/" + id, "setDataSource", CLIP);
        idle(50);
        Reply.call(engine, "a_player/" + id, "play", null);
        idle(400);
        assertEquals("error player_error", events.received.get(1));

        String broken = "file:///sdcard/Movies/broken.mp4";
        // addException makes setDataSource throw, which is answered as data_source_error.
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity, Uri.parse(broken)), new IOException("unreadable"));
        Reply reply = Reply.call(engine, "a_player/" + initialize(), "setDataSource", broken);
        assertNotNull(reply.errorCode);
    }

    @Test
    public void disposeEndsTheStreamAndSilencesBothChannels() {
        Events events = new Events();
        String id = listenedPlayer(events);
        Reply.call(engine, "a_player/" + id, "dispose", null);
        // Only "end" arrives because no source was set, so nothing was prepared.
        assertEquals(List.of("end"), events.received);
        assertTrue(Reply.call(engine, "a_player/" + id, "play", null).notImplemented);
        // False because dispose removed the stream handler.
        assertFalse(engine.listen("a_player/events/" + id, null, new Events()));
    }

    @Test
    public void aClosedQueueDeliversNothingMore() {
        EventQueue queue = new EventQueue();
        Events events = new Events();
        queue.attachSink(events);
        queue.error("player_error", "no details", null);
        queue.endOfStream();
        // After endOfStream, later success and error calls are dropped.
        queue.success("late");
        queue.error("late", "late", "late");
        assertEquals(List.of("error player_error", "end"), events.received);
    }
}
