/*
 * Runs one of several small deferred actions, chosen by kind, on an owner object and a payload
 * object, and each branch casts them to the types it needs. Kinds 0 to 2 serve activity recreation
 * before Android P: they store the activity token in a RecreationCallbacks, unregister those
 * callbacks, and invoke a performStop method by reflection. Other kinds finish a frame wait,
 * deliver a typeface or result to a callback, queue a message, run a task on an executor thread,
 * or dispatch a job to an event loop. The default kind drains a TaskLimiter in batches, reusing
 * this object and replacing payload with each next task.
 */
package app.tasks;

import android.app.Application;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.util.Log;

import config.HardwareState;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandlerKt;

import coroutines.EventLoop;

import dispatchers.BaseDispatcher;

import events.Message;

import executor.ExecutorThreadFactory;

import fontinfo.ResultCallback;

import fonts.TypefaceCallback;

import java.lang.reflect.Method;

import limits.TaskLimiter;

import queue.Dispatcher;

import requests.TypefaceRequest;

import scheduling.Job;

import util.ThreadChecks;

import waiter.FrameWaiter;

public final class WrapperTask implements Runnable {
    public final int kind;
    public final Object owner;
    /**
     * Not final because the default branch swaps in each next task before running it.
     */
    public Object payload;

    /**
     * The argument order is payload, owner, kind; DispatchTask builds kind 0 this way, with
     * callbacks as payload and the token as owner.
     */
    public WrapperTask(Object payload, Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    // Takes the owner first; the flag only tells this overload apart.
    public WrapperTask(Object owner, Object payload, int kind, boolean ownerFirst) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        Method performStop;
        switch (this.kind) {
            case 0:
                ((RecreationCallbacks) this.payload).token = this.owner;
                return;
            case 1:
                ((Application) this.owner).unregisterActivityLifecycleCallbacks((RecreationCallbacks) this.payload);
                return;
            case 2: {
                try {
                    // The three-argument performStop, which takes a reason string, is preferred;
                    // the two-argument one is used only when it is null.
                    performStop = Recreator.performStop3;
                    Object token = this.payload;
                    Object activityThread = this.owner;
                    if (performStop != null) {
                        performStop.invoke(activityThread, token, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        Recreator.performStop2.invoke(activityThread, token, Boolean.FALSE);
                    }
                    return;
                } catch (RuntimeException e) {
                    // Only an exception of exactly class RuntimeException whose message starts
                    // with "Unable to stop" is rethrown; subclasses and other messages are
                    // swallowed.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                    return;
                } catch (Throwable e) {
                    // Any other throwable, including a reflective failure, is logged and ignored.
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e);
                    return;
                }
            }
            case 3: {
                HardwareState hardwareState = HardwareState.getInstance();
                hardwareState.getClass();
                // This branch must run on the main thread; payload is the draw listener removed
                // from owner's view.
                ThreadChecks.assertMainThread();
                hardwareState.allowed.set(true);
                ((FrameWaiter) this.owner).state.done = true;
                ((FrameWaiter) this.owner).view.getViewTreeObserver().removeOnDrawListener((FrameWaiter) this.payload);
                ((FrameWaiter) this.owner).state.callbacks.clear();
                return;
            }
            case 4: {
                TypefaceCallback callback = (TypefaceCallback) ((TypefaceRequest) this.payload).callback;
                // With no callback on the request, the typeface is dropped.
                if (callback != null) {
                    callback.onTypefaceLoaded((Typeface) this.owner);
                    return;
                }
                return;
            }
            case 5:
                ((ResultCallback) this.payload).accept(this.owner);
                return;
            case 6:
                try {
                    ((Dispatcher) this.owner).queue.put((Message) this.payload);
                } catch (InterruptedException e) {
                    // put blocks while the queue is full; if interrupted, the message is dropped
                    // and the thread's interrupt flag is restored.
                    Thread.currentThread().interrupt();
                }
                return;
            case 7: {
                ExecutorThreadFactory factory = (ExecutorThreadFactory) this.owner;
                // With strictNetwork set, any network access on this thread ends the process
                // through StrictMode penaltyDeath.
                if (factory.strictNetwork) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                try {
                    ((Runnable) this.payload).run();
                    return;
                } catch (Throwable e) {
                    // A throwing task does not end the thread: the error is only logged, and only
                    // when the tag is loggable at ERROR.
                    factory.errorStrategy.getClass();
                    if (Log.isLoggable("GlideExecutor", Log.ERROR)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", e);
                        return;
                    }
                    return;
                }
            }
            case 8:
                ((EventLoop) this.payload).dispatch((Job) this.owner);
                return;
            default: {
                int count = 0;
                while (true) {
                    try {
                        ((Runnable) this.payload).run();
                    } catch (Throwable e) {
                        // A failing task goes to the coroutine exception handler, and the loop
                        // goes on to the next task.
                        CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, e);
                    }
                    TaskLimiter limiter = (TaskLimiter) this.owner;
                    Runnable next = limiter.nextTask();
                    if (next != null) {
                        this.payload = next;
                        int nextCount = count + 1;
                        // After 16 tasks in a row, hand the rest back to the dispatcher.
                        if (nextCount < 16) {
                            count = nextCount;
                        } else {
                            // Example: the 16th task runs, the 17th is fetched into payload, and
                            // this object is dispatched again carrying it, so no fetched task is
                            // lost.
                            BaseDispatcher dispatcher = limiter.dispatcher;
                            dispatcher.dispatch(limiter, this);
                            return;
                        }
                    } else {
                        return;
                    }
                }
            }
        }
    }
}
