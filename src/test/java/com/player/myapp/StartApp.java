/*
 * A single Robolectric test used as a launcher that prints screens instead of asserting. The login
 * is driven by typing and a click, then looper idling lets posted work run. The next screen is
 * found in the application shadow's started-activity queue, and a toast other than the one present
 * before waiting counts as the outcome when no screen opens. Robolectric records started
 * activities rather than launching them, so the next one is built by hand from its intent.
 */
package com.player.myapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import panel.PanelServer;

/**
 * The start command's host (README): starts the panel stand-in, has Robolectric launch
 * LoginActivity and prints what the screen shows. With -Demail and -Dpassword it signs in and
 * prints each screen that opens next. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        PanelServer server = Panel.start();
        System.out.println("Panel stand-in at " + server.baseUrl());
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        show(activity);
        String email = System.getProperty("email");
        if (email == null) {
            return;
        }
        Panel.type(activity, R.id.editText_usuario, email);
        Panel.type(activity, R.id.editText_contrasena, System.getProperty("password", ""));
        activity.findViewById(R.id.button_login).performClick();
        // One second of looper time lets the login click's posted work run; the toast present
        // afterwards is the baseline, and only a different toast object counts as a result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Toast before = ShadowToast.getLatestToast();
        Intent next = waitForNext(activity, before);
        if (next == null) {
            return;
        }
        // The recorded intent is passed to the built activity, so it sees the same extras as a
        // real launch would.
        Activity opened = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        if (opened instanceof MainActivity) {
            MainActivity main = (MainActivity) opened;
            // Both waits also end when a new toast appears, so a load error still reaches the
            // printout.
            Panel.waitFor("the channel list", () -> !main.channelGroups.isEmpty() || ShadowToast.getLatestToast() != before);
            Panel.waitFor("playback", () -> main.player.getPlaybackState() >= com.google.android.exoplayer2.Player.STATE_READY || ShadowToast.getLatestToast() != before);
            // Opening the list before printing puts the channel rows into the view dump.
            main.playerView.findViewById(R.id.list_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Playing channel " + main.currentChannelId + ", player state " + main.player.getPlaybackState());
        }
        show(opened);
    }

    /**
     * Polls every 20 ms for up to 20 s of wall-clock time, idling the main looper each round;
     * returns the next started intent, or null on timeout, on interruption or when only a new
     * toast appeared, which is printed.
     */
    private static Intent waitForNext(Activity activity, Toast before) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null || ShadowToast.getLatestToast() != before) {
                if (ShadowToast.getLatestToast() != before) {
                    System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
                }
                return next;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Prints the activity's simple name, the decor view tree as Panel.describe renders it, and the
     * latest toast if any.
     */
    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        System.out.print(Panel.describe(activity.getWindow().getDecorView()));
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
