/*
 * Runs an action on a target object, with the action picked by an integer kind fixed at
 * construction, so one Runnable class can be posted to handlers and executors for many unrelated
 * callers. The actions include recreating an activity, releasing player analytics, surfaces and
 * DRM session references, loading an emoji font, selecting the current channel in MainActivity,
 * sending process lifecycle events, and counting down a pending counter. Each branch casts target
 * to the type it expects, so a kind paired with the wrong target throws ClassCastException.
 * Activity recreation before Android P posts WrapperTask instances to the main handler: one stores
 * the activity token and a later one unregisters the callbacks.
 */
package app.tasks;

import activity.RunnableHolder;

import analytics.AnalyticsCollector;
import analytics.EventAction;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.view.Surface;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import appcompat.AppDelegate;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import appcompat.PendingAction;

import kotlin.collections.CollectionsKt;

import com.player.myapp.MainActivity;

import drm.DrmSession;
import drm.SessionReference;
import drm.StateCallback;

import emoji.LoadCallback;
import emoji.MetadataRepo;
import emoji.FontLoader;

import fontinfo.FontResult;

import fonts.FontFiles;
import fonts.TypefaceCallback;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import jobs.JobRunner;

import lifecycle.ProcessLifecycle;

import app.model.Channel;
import app.model.ChannelGroup;

import player.PlayerListener;

import kotlin.jvm.internal.Intrinsics;

import sync.PendingCounter;

import typeface.TypefaceFactory;

import ui.Switcher;

import video.SurfaceHolderView;

/**
 * Kinds 0 to 13 each have their own case, and any other value treats target as a JobRunner.
 */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run; the switch shows which target type each value needs.
     */
    public final int kind;
    /**
     * The object the chosen branch acts on; its runtime type must match the kind.
     */
    public final Object target;

    public DispatchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Used by kind 12: counts one finished unit against the PendingCounter held in target, and
     * finishes the counter when the count reaches zero.
     */
    private void decrementPending() {
        PendingCounter counter = (PendingCounter) target;
        Object lock;
        lock = counter.lock;
        // Every read and write of pending and done in this method happens under the counter's
        // lock, so two of these tasks running at once cannot both see the same count.
        synchronized (lock) {
            if (!counter.done) {
                long remaining = counter.pending -= 1L;
                // Example: pending 3 becomes 2 and nothing else happens; pending 1 becomes 0 and
                // complete runs; pending 0 becomes -1, fail runs, and the stored count stays at
                // -1.
                if (remaining <= 0L) {
                    if (remaining < 0L) {
                        counter.fail(new IllegalStateException());
                    } else {
                        counter.complete();
                    }
                }
            }
        }
    }

    @Override
    public final void run() {
        int isOreo;
        Object token;
        Handler mainHandler;
        Object activityThread;
        Application application;
        RecreationCallbacks callbacks;
        Typeface typeface;
        MetadataRepo repo;
        int useRelaunch = 0;
        switch (this.kind) {
            case 0: {
                Activity activity = (Activity) target;
                // Nothing happens for an activity that is already finishing.
                if (!activity.isFinishing()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    // From Android P on, the platform recreate is used directly; the reflective
                    // path below runs only on older releases.
                    if (sdkInt >= Build.VERSION_CODES.P) {
                        activity.recreate();
                    } else {
                        // isOreo marks API 26 and 27, where the relaunch goes through
                        // Recreator.requestRelaunch instead of recreate.
                        if (sdkInt == Build.VERSION_CODES.O || sdkInt == Build.VERSION_CODES.O_MR1) {
                            isOreo = 1;
                        } else {
                            isOreo = 0;
                        }
                        Method relaunchMethod = Recreator.requestRelaunch;
                        // On API 26 and 27 the reflective path needs requestRelaunch, and on any
                        // release it also needs at least one of the two performStop methods;
                        // otherwise plain recreate is used.
                        boolean relaunchUnavailable = isOreo != 0 && relaunchMethod == null;
                        if (relaunchUnavailable || (Recreator.performStop2 == null && Recreator.performStop3 == null)) {
                            activity.recreate();
                        } else {
                            try {
                                // The activity's token and its main thread object are read by
                                // reflection; if either is null, or any reflective step throws,
                                // control falls through to the plain recreate at the end.
                                token = Recreator.tokenField.get(activity);
                                if (token != null) {
                                    activityThread = Recreator.mainThreadField.get(activity);
                                    if (activityThread != null) {
                                        application = activity.getApplication();
                                        // The callbacks are registered before the relaunch starts
                                        // and are unregistered by the task posted in the finally
                                        // block.
                                        callbacks = new RecreationCallbacks(activity);
                                        application.registerActivityLifecycleCallbacks(callbacks);
                                        mainHandler = Recreator.mainHandler;
                                        // This kind 0 WrapperTask stores the token in callbacks;
                                        // because it is posted to the main handler, it runs after
                                        // the current message rather than at once.
                                        mainHandler.post(new WrapperTask(callbacks, token, 0));
                                        try {
                                            if (sdkInt == Build.VERSION_CODES.O || sdkInt == Build.VERSION_CODES.O_MR1) {
                                                useRelaunch = 1;
                                            }
                                            if (useRelaunch != 0) {
                                                // On API 26 and 27 the activity is relaunched
                                                // through the reflected method instead of recreate;
                                                // the argument list must match the reflected
                                                // signature, or invoke throws and the catch below
                                                // takes over.
                                                Integer integer = 0;
                                                relaunchMethod.invoke(activityThread, token, null, null, integer, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                            } else {
                                                activity.recreate();
                                            }
                                            // Returning here skips the fallback recreate below,
                                            // but the finally block still runs first.
                                            return;
                                        } finally {
                                            // The kind 1 task unregisters callbacks; it is posted
                                            // whether the relaunch returned or threw, and since it
                                            // is posted after the kind 0 task on the same handler,
                                            // it runs after the token is stored.
                                            mainHandler.post(new WrapperTask(application, callbacks, 1, false));
                                        }
                                    }
                                }
                            } catch (Throwable e) {
                            }
                            // Reached when the token or the thread object is null or a reflective
                            // step threw; if the relaunch itself threw, this recreate runs after
                            // the unregister task has already been posted.
                            activity.recreate();
                        }
                    }
                }
                return;
            }
            case 1:
                ((TypefaceCallback) target).getClass();
                return;
            case 2:
                ((Switcher) target).set(false);
                return;
            case 3: {
                AnalyticsCollector collector = (AnalyticsCollector) target;
                // The player-released event is sent before the listener set is released, so
                // listeners still receive it.
                collector.sendEvent(collector.currentEventTime(), AnalyticsListener.EVENT_PLAYER_RELEASED, new EventAction(27));
                collector.listeners.release();
                return;
            }
            case 4: {
                SurfaceHolderView view = (SurfaceHolderView) target;
                Surface surface = view.surface;
                // Players are told to drop their video output only when a Surface exists, and
                // before that Surface is released below.
                if (surface != null) {
                    for (PlayerListener listener : (CopyOnWriteArrayList<PlayerListener>) view.surfaceListeners) {
                        listener.player.setVideoOutput(null);
                    }
                }
                SurfaceTexture surfaceTexture = view.surfaceTexture;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                // The SurfaceTexture is released first, then the Surface.
                if (surface != null) {
                    surface.release();
                }
                // Clearing both fields makes a second run do nothing: the listener loop and both
                // releases are skipped.
                view.surfaceTexture = null;
                view.surface = null;
                return;
            }
            case 5: {
                SessionReference reference = (SessionReference) target;
                // The released flag lets each reference release its session and leave the
                // manager's list at most once.
                if (!reference.released) {
                    DrmSession session = reference.session;
                    if (session != null) {
                        // A reference with no session is still removed from the list and marked
                        // released.
                        session.release(reference.eventDispatcher);
                    }
                    reference.manager.sessionReferences.remove(reference);
                    reference.released = true;
                }
                return;
            }
            case 6:
                ((StateCallback) target).onChanged(null);
                return;
            case 7: {
                FontLoader loader = (FontLoader) target;
                Object lock;
                lock = loader.lock;
                synchronized (lock) {
                    // If no callback is set when the task starts, it returns at once without
                    // fetching and without calling cleanUp.
                    if (loader.callback == null) {
                        return;
                    }
                }
                try {
                    // Fetching, typeface creation and file mapping all run outside the lock; only
                    // the callback reads take it.
                    FontResult font = loader.fetchFont();
                    int resultCode = font.resultCode;
                    // Only result code 0 is success; for example, code 3 becomes the message
                    // "fetchFonts result is not OK. (3)" that is passed to onFailed.
                    if (resultCode == 2) {
                        Object pendingLock;
                        pendingLock = loader.lock;
                        // Only acquires and releases the lock while the font is still pending.
                        synchronized (pendingLock) {}
                    }
                    // Any non-zero code, including 2, is reported through the catch below to
                    // callback.onFailed, followed by cleanUp.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    try {
                        // Three trace sections nest here, with buildTypeface around
                        // createFromFontInfo and MetadataRepo.create; each end call sits in a
                        // finally block, so the sections stay balanced when a step throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        FontProviderHelper helper = loader.helper;
                        Context context = loader.context;
                        helper.getClass();
                        // The fetched font is passed to the typeface factory as a one-element
                        // array, with style 0.
                        FontResult[] fonts = new FontResult[]{font};
                        Trace.beginSection("TypefaceCompat.createFromFontInfo");
                        try {
                            typeface = TypefaceFactory.impl.createFromFontInfo(context, fonts, 0);
                        } finally {
                            Trace.endSection();
                        }
                        // The font file at font.uri is mapped into memory so that its table count
                        // can be read for MetadataRepo.
                        MappedByteBuffer buffer = FontFiles.mmap(loader.context, font.uri);
                        // A null buffer or typeface becomes a RuntimeException, which the same
                        // catch handles as it does a failed fetch.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            repo = new MetadataRepo(typeface, FontFiles.tableCount(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    // The callback is read again under the lock instead of reusing the first
                    // check; if it is null by now, the repo is dropped.
                    synchronized (loader.lock) {
                        LoadCallback callback = loader.callback;
                        if (callback != null) {
                            // If onLoaded throws, the catch below calls onFailed with that
                            // exception, and cleanUp runs there instead.
                            callback.onLoaded(repo);
                        }
                    }
                    // cleanUp runs on both the success and the failure path, after the callback
                    // has been told.
                    loader.cleanUp();
                    return;
                } catch (Throwable e) {
                    synchronized (loader.lock) {
                        LoadCallback callback = loader.callback;
                        if (callback != null) {
                            callback.onFailed(e);
                        }
                    }
                    loader.cleanUp();
                    return;
                }
            }
            case 8: {
                MainActivity mainActivity = (MainActivity) target;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                ArrayList list = mainActivity.channelGroups;
                // With no channel groups there is nothing to select, so the list view is not
                // touched.
                if (!list.isEmpty()) {
                    Integer integer = mainActivity.currentChannelId;
                    Iterator iterator = list.iterator();
                    int groupIndex = 0;
                    int childIndex;
                    // The labelled loop finds the group and child index of the channel whose id
                    // equals currentChannelId; for example, groups with ids [5, 7] and [9, 12] and
                    // a current id of 12 give group 1, child 1.
                    iterator:
                        while (true) {
                            if (iterator.hasNext()) {
                                Object item = iterator.next();
                                int nextGroupIndex = groupIndex + 1;
                                // A negative index can only come from int overflow, which
                                // throwIndexOverflow reports by throwing.
                                if (groupIndex < 0) {
                                    CollectionsKt.throwIndexOverflow();
                                    throw null;
                                }
                                ChannelGroup channelGroup = (ChannelGroup) item;
                                childIndex = 0;
                                int position = 0;
                                for (Object channel : channelGroup.channels) {
                                    int nextPosition = position + 1;
                                    if (position < 0) {
                                        CollectionsKt.throwIndexOverflow();
                                        throw null;
                                    }
                                    int id = ((Channel) channel).id;
                                    // A null currentChannelId never matches, so it always ends in
                                    // the fallback below.
                                    if (integer != null && id == integer.intValue()) {
                                        childIndex = position;
                                        // Breaking out here leaves groupIndex at the matching
                                        // group, because it only advances after a group has no
                                        // match.
                                        break iterator;
                                    }
                                    position = nextPosition;
                                }
                                groupIndex = nextGroupIndex;
                            } else {
                                // When no channel matches, the selection falls back to the first
                                // child of the first group.
                                childIndex = 0;
                                groupIndex = 0;
                                break iterator;
                            }
                        }
                    // channelsListView is read and checked three times; an unset view throws
                    // Kotlin's uninitialized-property exception rather than a
                    // NullPointerException.
                    ExpandableListView view = mainActivity.channelsListView;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("channelsListView");
                        throw null;
                    }
                    // The group is expanded before the child's flat position is computed, so the
                    // position refers to the child's visible row.
                    view.expandGroup(groupIndex);
                    // The group and child indexes are packed into one long, which
                    // getFlatListPosition turns into the row index that setSelection takes.
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(groupIndex, childIndex);
                    ExpandableListView view1 = mainActivity.channelsListView;
                    if (view1 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("channelsListView");
                        throw null;
                    }
                    int flatListPosition = view1.getFlatListPosition(packedPositionForChild);
                    AdapterView view2 = mainActivity.channelsListView;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("channelsListView");
                        throw null;
                    }
                    view2.setSelection(flatListPosition);
                    return;
                }
                return;
            }
            case 9: {
                ProcessLifecycle owner = (ProcessLifecycle) target;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                int resumedCount = owner.resumedCounter;
                LifecycleRegistry registry = owner.registry;
                // ON_STOP below also needs pauseSent, which this branch sets just before dispatching
                // ON_PAUSE.
                if (resumedCount == 0) {
                    owner.pauseSent = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                // ON_STOP is sent only when no activity is started and pauseSent is true, whether
                // it was set just above or earlier; stopSent then records it.
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    owner.stopSent = true;
                    return;
                }
                return;
            }
            case 10: {
                RunnableHolder holder = (RunnableHolder) target;
                // The pending runnable runs once and is cleared only after it returns; if it
                // throws, the field keeps it.
                Runnable pending = holder.pending;
                if (pending != null) {
                    pending.run();
                    holder.pending = null;
                    return;
                }
                return;
            }
            case 11:
                PendingAction.execute((PendingAction) target);
                return;
            case 12:
                decrementPending();
                return;
            case 13:
                ((AppDelegate) target).refresh();
                return;
            // Any kind not listed above, including negative values, lands here.
            default:
                ((JobRunner) target).execute();
        }
    }
}
