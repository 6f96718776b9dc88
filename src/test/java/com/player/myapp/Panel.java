package com.player.myapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import keystore.HostKeyStore;
import panel.PanelServer;
import security.SecurityUtils;

/** Shared by the tests: the panel stand-in on a free port, typing, and main-looper idling with a bounded wait. */
public final class Panel {
    /**
     * One server is shared by every test in the JVM. It is started on first use and kept for the
     * rest of the run.
     */
    private static PanelServer server;

    static {
        // the host's stand-in for the device's Android Keystore, which the saved password needs
        HostKeyStore.install();
    }

    private Panel() {}

    /**
     * Synchronized so two callers cannot both see null and start two servers. panel.url is set
     * only when the server starts, and tests that repoint it must restore it.
     */
    public static synchronized PanelServer start() throws Exception {
        if (server == null) {
            server = PanelServer.start();
            System.setProperty("panel.url", server.baseUrl());
        }
        // Cleared on every call, so each test only sees the requests made since it started.
        server.seen.clear();
        return server;
    }

    /** Saves the stand-in's demo account as the signed-in session. */
    public static void signedIn() {
        // commit() writes at once, unlike apply(), so an activity built right after this reads the
        // session. Mode 0 is MODE_PRIVATE.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().putBoolean("isLoggedIn", true)
                .putString("email", "demo@example.com").putString("password", SecurityUtils.encryptPassword("demo123")).commit();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idles the main looper until the condition holds; fails after 20 s. The emulated clock moves
     * on with real time, so the player's own looper gets its delayed work too.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, condition, () -> "");
    }

    /** As above; on time-out the message adds what `state` tells. */
    public static void waitFor(String what, BooleanSupplier condition, java.util.function.Supplier<String> state) {
        // The deadline is in wall-clock time. Each round advances the emulated clock 20 ms and
        // then sleeps 20 ms of real time, so work on other threads can progress.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is always tested after an idle, so even a late success is accepted
            // before the time-out is checked.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what + " " + state.get());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What the screen shows: each visible view with its id and text, indented by depth. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, 0, out);
        return out.toString();
    }

    private static void describe(View view, int depth, StringBuilder out) {
        // Both GONE and INVISIBLE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // Ids with no resource entry make getResourceEntryName throw, and then only the class
            // name is printed.
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                // an id without a name
            }
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            out.append(" \"").append(text.getText()).append('"');
            // The hint is shown only while the field is empty, as on screen.
            if (text.getText().length() == 0 && text.getHint() != null) {
                out.append(" (hint \"").append(text.getHint()).append("\")");
            }
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
