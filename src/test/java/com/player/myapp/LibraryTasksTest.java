/*
 * Robolectric tests for DispatchTask and WrapperTask, which run one of several actions chosen by
 * an integer kind against the target passed in. Each test builds a target, runs a task once or
 * twice, and checks either the shared calls list or the target's fields. Repeated runs show which
 * actions take effect only once, and throwing cases show what state is left behind.
 */
package com.player.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.lifecycle.Lifecycle;

import analytics.AnalyticsCollector;
import app.model.Channel;
import app.model.ChannelGroup;
import app.tasks.DispatchTask;
import app.tasks.RecreationCallbacks;
import app.tasks.WrapperTask;
import activity.RunnableHolder;
import config.HardwareState;
import drm.SessionReference;
import emoji.FontLoader;
import emoji.LoadCallback;
import emoji.MetadataRepo;
import executor.ExecutorThreadFactory;
import fontinfo.FontResult;
import lifecycle.ProcessLifecycle;
import limits.TaskLimiter;
import player.PlayerListener;
import queue.Dispatcher;
import requests.TypefaceRequest;
import sync.PendingCounter;
import video.SurfaceHolderView;
import waiter.FrameWaiter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryTasksTest {
    /**
     * Counts recreate calls instead of recreating, so kind 0's effect can be counted.
     */
    public static class Recreated extends Activity {
        int recreations;

        @Override
        public void recreate() {
            recreations++;
        }
    }

    /**
     * Records in order what the callbacks receive; assertions read it by index or by content, so
     * the order of steps in a test matters.
     */
    private final List<Object> calls = new ArrayList<>();

    /**
     * Builds a Channel whose only meaningful fields are the id and the name "c" followed by the
     * id; the player test below needs only those.
     */
    private static Channel channel(int id) {
        return new Channel(id, "c" + id, "", "", "", List.of(), null, null, false, false, "", null, java.util.Map.of(), null);
    }

    @Test
    public void dispatchTaskRunsEachKindOnItsTarget() {
        Recreated activity = Robolectric.buildActivity(Recreated.class).get();
        // Kind 0 recreates the activity. After finish() it does nothing, so the count stays at 1.
        new DispatchTask(0, activity).run();
        assertEquals(1, activity.recreations);
        activity.finish();
        new DispatchTask(0, activity).run();
        assertEquals(1, activity.recreations);

        // Kind 1 adds nothing to calls, kind 2 passes false and kind 6 passes a null state. Kinds
        // 14 and -1 both reach the job runner, so the list gets "job" twice.
        new DispatchTask(1, (fonts.TypefaceCallback) typeface -> calls.add("loaded")).run();
        new DispatchTask(2, (ui.Switcher) on -> calls.add("switch " + on)).run();
        new DispatchTask(6, (drm.StateCallback) state -> calls.add("state " + state)).run();
        new DispatchTask(11, (appcompat.PendingAction) () -> calls.add("pending")).run();
        new DispatchTask(13, (appcompat.AppDelegate) () -> calls.add("refresh")).run();
        new DispatchTask(14, (jobs.JobRunner) () -> calls.add("job")).run();
        new DispatchTask(-1, (jobs.JobRunner) () -> calls.add("job")).run();
        assertEquals(List.of("switch false", "state null", "pending", "refresh", "job", "job"), calls);

        // Kind 3 notifies each listener with the value 27 and then empties the listener list.
        AnalyticsCollector collector = new AnalyticsCollector(Looper.getMainLooper());
        collector.listeners.add((IntConsumer) kind -> calls.add(kind));
        new DispatchTask(3, collector).run();
        assertEquals(27, calls.get(calls.size() - 1));
        assertEquals(0, collector.listeners.size());

        SurfaceHolderView view = new SurfaceHolderView();
        view.surfaceTexture = new SurfaceTexture(0);
        view.surface = new Surface(view.surfaceTexture);
        view.surfaceListeners.add(new PlayerListener(output -> calls.add("output " + output)));
        // Run twice: the first run releases and nulls the surface and texture and reports a null
        // output once; the second finds nothing left to release.
        new DispatchTask(4, view).run();
        new DispatchTask(4, view).run();
        assertNull(view.surface);
        assertNull(view.surfaceTexture);
        assertEquals(1, calls.stream().filter("output null"::equals).count());

        SessionReference.Manager manager = new SessionReference.Manager();
        SessionReference reference = new SessionReference(manager, "dispatcher", dispatcher -> calls.add("release " + dispatcher));
        // The reference is released once across two runs, is flagged as released and is removed
        // from the manager's list.
        new DispatchTask(5, reference).run();
        new DispatchTask(5, reference).run();
        assertTrue(reference.released);
        assertTrue(manager.sessionReferences.isEmpty());
        assertEquals(1, calls.stream().filter("release dispatcher"::equals).count());

        RunnableHolder holder = new RunnableHolder();
        holder.pending = () -> calls.add("ran");
        // The pending runnable runs and is cleared. When it throws, the field still holds it, so
        // clearing happens only after a successful run.
        new DispatchTask(10, holder).run();
        assertNull(holder.pending);
        Runnable failing = () -> { throw new IllegalStateException(); };
        holder.pending = failing;
        try {
            new DispatchTask(10, holder).run();
        } catch (IllegalStateException expected) {
            assertSame(failing, holder.pending);
        }

        // From 1, kind 12 marks the counter done with no failure. From 0, the first run records an
        // IllegalStateException, and after a second run pending reads -1.
        PendingCounter one = new PendingCounter(1);
        new DispatchTask(12, one).run();
        assertTrue(one.done);
        assertNull(one.failure);
        PendingCounter none = new PendingCounter(0);
        new DispatchTask(12, none).run();
        assertTrue(none.failure instanceof IllegalStateException);
        new DispatchTask(12, none).run();
        assertEquals(-1, none.pending);
    }

    @Test
    public void dispatchTaskPausesAndStopsTheProcessLifecycle() {
        // Kind 9 steps the lifecycle down by its counters: resumed 1 changes nothing, resumed 0
        // with started 1 drops to STARTED without a stop event, and both at 0 reach CREATED with
        // pause and stop sent. The flags are reset first so that only these runs set them.
        ProcessLifecycle owner = new ProcessLifecycle();
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        owner.pauseSent = false;
        owner.stopSent = false;
        owner.resumedCounter = 1;
        new DispatchTask(9, owner).run();
        assertEquals(Lifecycle.State.RESUMED, owner.registry.getCurrentState());
        owner.resumedCounter = 0;
        owner.startedCounter = 1;
        new DispatchTask(9, owner).run();
        assertEquals(Lifecycle.State.STARTED, owner.registry.getCurrentState());
        assertFalse(owner.stopSent);
        owner.startedCounter = 0;
        new DispatchTask(9, owner).run();
        assertEquals(Lifecycle.State.CREATED, owner.registry.getCurrentState());
        assertTrue(owner.pauseSent && owner.stopSent);
    }

    @Test
    public void dispatchTaskSelectsThePlayingChannel() throws Exception {
        Panel.start();
        Panel.signedIn();
        MainActivity activity = PlayerJobTest.openPlayer();
        // Channel 9 sits at child 0 of group 1. Kind 8 expands that group and selects its flat
        // position. The unknown id 42 falls back to group 0, child 0.
        activity.channelGroups.clear();
        activity.channelGroups.add(new ChannelGroup(1, "a", List.of(channel(5), channel(7))));
        activity.channelGroups.add(new ChannelGroup(2, "b", List.of(channel(9))));
        activity.channelAdapter.notifyDataSetChanged();
        activity.currentChannelId = 9;
        new DispatchTask(8, activity).run();
        ExpandableListView list = activity.channelsListView;
        assertTrue(list.isGroupExpanded(1));
        assertEquals(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), list.getSelectedItemPosition());
        activity.currentChannelId = 42;
        new DispatchTask(8, activity).run();
        assertTrue(list.isGroupExpanded(0));
        assertEquals(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), list.getSelectedItemPosition());
    }

    @Test
    public void dispatchTaskLoadsAFontAndReportsFailures() {
        Application app = RuntimeEnvironment.getApplication();
        // Needs this font file to exist on the host running the tests; the fetcher answers status
        // 0 with its file URI.
        File font = new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");
        List<Object> results = new ArrayList<>();
        LoadCallback callback = new LoadCallback() {
            @Override
            public void onLoaded(MetadataRepo metadata) {
                results.add(metadata);
            }

            @Override
            public void onFailed(Throwable error) {
                results.add(error.getMessage());
            }
        };
        // With a readable font, onLoaded receives metadata with a typeface and at least one table,
        // and the loader then drops its callback.
        FontLoader loaded = new FontLoader(app, context -> new FontResult(0, Uri.fromFile(font)), callback);
        new DispatchTask(7, loaded).run();
        MetadataRepo metadata = (MetadataRepo) results.get(0);
        assertTrue(metadata.typeface != null && metadata.tableCount > 0);
        assertNull(loaded.callback);

        // A non-zero status is reported with that status in the message, and a missing file yields
        // a failure message string.
        new DispatchTask(7, new FontLoader(app, context -> new FontResult(2, null), callback)).run();
        assertEquals("fetchFonts result is not OK. (2)", results.get(1));
        new DispatchTask(7, new FontLoader(app, context -> new FontResult(0, Uri.fromFile(new File("missing.ttf"))), callback)).run();
        assertTrue(results.get(2) instanceof String);
        // With no callback the run must finish without the fetcher's AssertionError escaping, and
        // results stays at three entries.
        new DispatchTask(7, new FontLoader(app, context -> { throw new AssertionError("fetched"); }, null)).run();
        assertEquals(3, results.size());
    }

    @Test
    public void wrapperTaskRunsEachKind() throws Exception {
        Activity activity = Robolectric.buildActivity(Recreated.class).get();
        RecreationCallbacks callbacks = new RecreationCallbacks(activity);
        // Kind 0 stores the token on the callbacks. Kind 1 unregisters them from the application,
        // which is checked through the platform's private list by reflection. Kind 2 with a plain
        // Object only has to run.
        new WrapperTask(callbacks, "token", 0).run();
        assertEquals("token", callbacks.token);
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(callbacks);
        new WrapperTask(app, callbacks, 1, false).run();
        java.lang.reflect.Field registered = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        registered.setAccessible(true);
        assertFalse(((List<?>) registered.get(app)).contains(callbacks));
        new WrapperTask(new Object(), "token", 2, true).run();

        // Kind 3 sets the shared hardware flag, marks the waiter done and empties its callback
        // list.
        FrameWaiter waiter = new FrameWaiter(new View(app));
        waiter.state.callbacks.add(() -> {});
        new WrapperTask(waiter, waiter, 3).run();
        assertTrue(HardwareState.getInstance().allowed.get() && waiter.state.done && waiter.state.callbacks.isEmpty());

        TypefaceRequest request = new TypefaceRequest();
        request.callback = (fonts.TypefaceCallback) calls::add;
        // Kind 4 hands the typeface to the request's callback; kind 5 passes its value to the
        // result callback.
        new WrapperTask(request, Typeface.DEFAULT, 4).run();
        assertSame(Typeface.DEFAULT, calls.get(0));
        new WrapperTask((fontinfo.ResultCallback) calls::add, "result", 5).run();
        assertEquals("result", calls.get(1));

        // Kind 6 queues the message. With the thread's interrupt flag set, it queues nothing and
        // leaves the flag set; Thread.interrupted() then reads and clears it.
        Dispatcher dispatcher = new Dispatcher();
        new WrapperTask(new events.Message(), dispatcher, 6).run();
        assertEquals(1, dispatcher.queue.size());
        Thread.currentThread().interrupt();
        new WrapperTask(new events.Message(), dispatcher, 6).run();
        assertTrue(Thread.interrupted());
        assertEquals(1, dispatcher.queue.size());

        // Kind 7 runs the payload; the throwing payload does not escape run(), so the test goes
        // on.
        new WrapperTask((Runnable) () -> calls.add("payload"), new ExecutorThreadFactory(false, "log"), 7).run();
        new WrapperTask((Runnable) () -> { throw new IllegalStateException(); }, new ExecutorThreadFactory(false, "log"), 7).run();
        assertEquals("payload", calls.get(2));
        // Kind 8 passes the Job to the event loop.
        new WrapperTask((coroutines.EventLoop) calls::add, new scheduling.Job() {}, 8).run();
        assertTrue(calls.get(3) instanceof scheduling.Job);

        // Queues 19 tasks, the third of which counts and then throws. One batch run counts 16,
        // leaves 3 queued and hands itself to the dispatcher once, so the throw does not end the
        // batch.
        List<Object> dispatched = new ArrayList<>();
        TaskLimiter limiter = new TaskLimiter((owner, task) -> dispatched.add(task));
        int[] ran = {0};
        for (int i = 1; i < 20; i++) {
            limiter.queue.add(i == 3 ? () -> { ran[0]++; throw new IllegalStateException("task 3"); } : () -> ran[0]++);
        }
        WrapperTask batch = new WrapperTask((Runnable) () -> ran[0]++, limiter, 9);
        batch.run();
        assertEquals(16, ran[0]);
        assertEquals(List.of(batch), dispatched);
        assertEquals(3, limiter.queue.size());
    }
}
