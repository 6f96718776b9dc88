/*
 * Robolectric tests that drive MainActivity against a local PanelServer and check channel loading,
 * resuming, errors, list clicks, PIN dialogs, typed numbers, the controls and the track dialog.
 * Each test gets a fresh server and a signed-in state in setUp, then builds the activity. Loading
 * and playback finish on other threads, so tests poll with Panel.waitFor instead of asserting at
 * once. Assertions read the activity's fields, the player_prefs preferences, the requests the
 * server recorded in seen, and Robolectric's shadow toasts and dialogs. Only
 * loadErrorsShowTheMessageTheCodePicks changes panel.url, and tearDown writes this test's server
 * URL back.
 */
package com.player.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerJobTest {
    /**
     * The server for the current test; its seen list holds received requests, each with a path and
     * headers, which tests search to prove a given media URL was fetched.
     */
    private PanelServer panel;

    @Before
    public void setUp() throws Exception {
        panel = Panel.start();
        Panel.signedIn();
    }

    @After
    public void tearDown() {
        // Puts this test's server address back into panel.url, replacing any other address a test
        // set there, such as the closed port used in loadErrorsShowTheMessageTheCodePicks.
        System.setProperty("panel.url", panel.baseUrl());
    }

    /**
     * The preferences where the player keeps last_channel_id, last_group_index and
     * last_child_index; tests seed them before building an activity and read them afterwards.
     */
    private static SharedPreferences last() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("player_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Opens the player screen and waits until a channel played: the host's audio sink takes the
     * tone at once, so the player may be past ready and ended already.
     */
    static MainActivity openPlayer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A state of at least STATE_READY accepts both READY (3) and ENDED (4), since the tone can
        // finish before the first poll; the second supplier builds the failure text from the
        // channel, state, player error and latest toast.
        Panel.waitFor("a playing channel", () -> activity.currentChannelId != null
                && activity.player.getPlaybackState() >= Player.STATE_READY, () -> "channel " + activity.currentChannelId
                + ", state " + activity.player.getPlaybackState() + ", error " + activity.player.getPlayerError() + ", toast " + ShadowToast.getTextOfLatestToast());
        return activity;
    }

    /**
     * Requires both that the channel became current and that its media path reached the server, so
     * a switch that never fetched its stream does not pass.
     */
    private void playsAfterRequestOf(MainActivity activity, int channel, String path) {
        Panel.waitFor("channel " + channel, () -> Integer.valueOf(channel).equals(activity.currentChannelId)
                && panel.seen.stream().anyMatch(s -> s.path.equals(path)));
    }

    /**
     * The latest shown dialog is cast to AppCompat's AlertDialog, so a dialog of another class
     * fails here with ClassCastException.
     */
    private static AlertDialog dialog() {
        Panel.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * A null pin leaves the field empty (setText(null) gives empty text) and presses the negative
     * button; any other value presses the positive one. ShadowDialog.reset then forgets this
     * dialog, so the next dialog() call waits for a new one instead of returning it again.
     */
    private static void answerPin(String pin) {
        AlertDialog dialog = dialog();
        findEditText(dialog.getWindow().getDecorView()).setText(pin);
        dialog.getButton(pin == null ? Dialog.BUTTON_NEGATIVE : Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.reset();
    }

    /**
     * Depth-first search in child order that returns the first EditText found, or null; the loop
     * condition ends at once for views that are not ViewGroups.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * KEYCODE_0 through KEYCODE_9 are consecutive key codes (7 to 16), so KEYCODE_0 + 4 is
     * KEYCODE_4.
     */
    private static void pressDigits(MainActivity activity, int... digits) {
        for (int digit : digits) {
            activity.onKeyDown(KeyEvent.KEYCODE_0 + digit, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + digit));
        }
    }

    @Test
    public void openingThePlayerLoadsTheListAndPlaysTheFirstChannel() {
        MainActivity activity = openPlayer();
        assertEquals(3, activity.channelAdapter.getGroupCount());
        assertEquals("Protegidos", activity.channelGroups.get(1).getName());
        assertEquals(1, activity.currentChannelId.intValue());
        assertEquals("1", last().getString("last_channel_id", null));
        assertEquals(View.GONE, activity.loadingSpinner.getVisibility());
        // The tone's request must carry the first channel's x-channel-token header, tying the
        // channel's token to its media fetch.
        assertEquals("tono-1", panel.seen.stream().filter(s -> s.path.equals("/media/tone.wav")).findFirst().get().headers.get("x-channel-token"));
    }

    @Test
    public void theSavedChannelIsResumedOnlyWhereItStillStands() {
        // Channel 3 is saved at group 0, child 2, where it still sits, so the new activity resumes
        // it and fetches its DASH manifest.
        last().edit().putString("last_channel_id", "3").putInt("last_group_index", 0).putInt("last_child_index", 2).commit();
        MainActivity resumed = Robolectric.buildActivity(MainActivity.class).setup().get();
        playsAfterRequestOf(resumed, 3, "/media/dash/manifest.mpd");

        // Now channel 4 is saved at that same slot, which holds another channel, so the saved
        // choice is dropped: channel 1 plays and the stored id and child index are rewritten to 1
        // and 0.
        last().edit().putString("last_channel_id", "4").putInt("last_group_index", 0).putInt("last_child_index", 2).commit();
        MainActivity moved = openPlayer();
        assertEquals(1, moved.currentChannelId.intValue());
        assertEquals(0, last().getInt("last_child_index", -1));
        assertEquals("1", last().getString("last_channel_id", null));
    }

    @Test
    public void loadErrorsShowTheMessageTheCodePicks() throws Exception {
        // Binding port 0 picks a free port and closing it leaves an address that refuses
        // connections, so the load fails with the connection message.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        System.setProperty("panel.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        Robolectric.buildActivity(MainActivity.class).setup();
        Panel.waitFor("the error", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Error de conexión: Verifica tu conexión a Internet.", ShadowToast.getTextOfLatestToast());

        System.setProperty("panel.url", panel.baseUrl());
        // Clearing the toast keeps the next waitFor from seeing the connection error left over
        // from the first activity.
        ShadowToast.reset();
        // A wrong password, stored through SecurityUtils.encryptPassword in the login preferences,
        // makes the server refuse the list with HTTP 403, and no groups are loaded.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("password", security.SecurityUtils.encryptPassword("wrong")).commit();
        MainActivity refused = Robolectric.buildActivity(MainActivity.class).setup().get();
        Panel.waitFor("the error", () -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error cargando canales: Error fetching channel list: Request failed with HTTP code: 403"));
        assertTrue(refused.channelGroups.isEmpty());
    }

    @Test
    public void theListTogglesGroupsAndPlaysTheClickedChannel() {
        MainActivity activity = openPlayer();
        ExpandableListView list = activity.channelsListView;
        // Opening the list expands group 0 and selects flat position 1, the first child row after
        // group 0's header, which holds the playing channel 1.
        activity.playerView.findViewById(R.id.list_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.playerView.findViewById(0x7f0a0080).getVisibility());
        assertTrue(list.isGroupExpanded(0));
        assertEquals(1, list.getSelectedItemPosition());

        // Clicking group 1's header expands it and collapses group 0, leaving one group open, and
        // sets selectedChannelIndex to 1; the same click again collapses it and sets -1.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isGroupExpanded(1));
        assertFalse(list.isGroupExpanded(0));
        assertEquals(1, activity.selectedChannelIndex);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 0);
        assertFalse(list.isGroupExpanded(1));
        assertEquals(-1, activity.selectedChannelIndex);

        // Group 0 was collapsed by the earlier click, so it is expanded again before its child 1
        // (id 2) is clicked; the spinner shows until channel 2 plays, then the list hides and
        // child index 1 is stored.
        list.expandGroup(0);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 2);
        assertEquals(View.VISIBLE, activity.loadingSpinner.getVisibility());
        playsAfterRequestOf(activity, 2, "/media/hls/live.m3u8");
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(1, last().getInt("last_child_index", -1));
    }

    @Test
    public void adultChannelsAskForThePin() {
        MainActivity activity = openPlayer();
        ExpandableListView list = activity.channelsListView;
        list.expandGroup(2);
        // Child 0 of group 2 is channel 10, the one these clicks expect a PIN dialog for.
        int adult = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0));

        // A wrong PIN gives the PIN incorrecto toast and cancelling gives none; in both cases the
        // spinner stays hidden, so no load started.
        list.performItemClick(null, adult, 10);
        answerPin("0000");
        assertEquals("PIN incorrecto", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.loadingSpinner.getVisibility());

        list.performItemClick(null, adult, 10);
        answerPin(null);
        assertEquals(View.GONE, activity.loadingSpinner.getVisibility());

        list.performItemClick(null, adult, 10);
        // With the right PIN two dialogs are answered in turn before channel 10 becomes current.
        answerPin(activity.pin);
        answerPin(activity.pin);
        Panel.waitFor("the adult channel", () -> Integer.valueOf(10).equals(activity.currentChannelId));
    }

    @Test
    public void typedDigitsSwitchToThatChannelAfterTwoSeconds() {
        MainActivity activity = openPlayer();
        pressDigits(activity, 4);
        // At 1.9 s of looper time the typed 4 has not switched yet; playsAfterRequestOf then waits
        // past the two seconds for channel 4 and its /media/ss manifest, after which the digit
        // buffer is empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(1, activity.currentChannelId.intValue());
        playsAfterRequestOf(activity, 4, "/media/ss/live.ism/Manifest");
        assertEquals("Cambiando a Smooth", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.getDigitBuffer().length());

        // A number with no channel only shows a not-found toast.
        pressDigits(activity, 9);
        Panel.waitFor("the unknown number", () -> "Canal 9 no encontrado".equals(ShadowToast.getTextOfLatestToast()));

        // Two digits build 10, and reaching channel 10 by number also goes through one PIN dialog.
        pressDigits(activity, 1, 0);
        answerPin(activity.pin);
        Panel.waitFor("channel 10", () -> Integer.valueOf(10).equals(activity.currentChannelId));
    }

    @Test
    public void theControlsPauseGoBackAndMoveFocus() {
        MainActivity activity = openPlayer();
        // Pausing and seeking to 0 returns the possibly ended tone to STATE_READY with
        // playWhenReady false, a known start for the play/pause toggle.
        activity.player.setPlayWhenReady(false);
        activity.player.seekTo(0);
        Panel.waitFor("the paused player", () -> activity.player.getPlaybackState() == Player.STATE_READY);
        ImageButton playPause = activity.playerView.findViewById(R.id.play_pause_button);
        // Each click flips playWhenReady and swaps the button's drawable, checked by the resource
        // id it was created from.
        playPause.performClick();
        assertTrue(activity.player.getPlayWhenReady());
        assertEquals(0x7f0800c1, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        assertFalse(activity.player.getPlayWhenReady());
        assertEquals(0x7f0800c2, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        // The controller is shown first so its buttons are on screen; DPAD_RIGHT from play/pause
        // must then move focus to the settings button.
        activity.playerView.showController();
        playPause.requestFocus();
        playPause.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(activity.playerView.findViewById(R.id.settings_button).isFocused());

        // With the list open, back only hides it; a second back finishes the activity and starts
        // HomeActivity.
        View back = activity.playerView.findViewById(R.id.back_button);
        activity.channelsListView.setVisibility(View.VISIBLE);
        back.performClick();
        assertEquals(View.GONE, activity.channelsListView.getVisibility());
        assertFalse(activity.isFinishing());
        back.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTrackButtonListsAndAppliesTracks() {
        MainActivity activity = openPlayer();
        activity.playerView.findViewById(R.id.settings_button).performClick();
        AlertDialog dialog = dialog();
        ListView items = dialog.getListView();
        // The track dialog begins with the audio entries and ends with the entry that turns
        // subtitles off.
        assertEquals("Audio: Audio 0", items.getAdapter().getItem(0));
        assertEquals("Desactivar subtítulos", items.getAdapter().getItem(items.getAdapter().getCount() - 1));

        // Renderer indexes are looked up by track type instead of assuming fixed positions.
        MappingTrackSelector.MappedTrackInfo info = activity.trackSelector.getCurrentMappedTrackInfo();
        int audio = rendererOf(info, C.TRACK_TYPE_AUDIO);
        int text = rendererOf(info, C.TRACK_TYPE_TEXT);
        shadowOf(items).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Picking the audio entry leaves a selection override on the audio renderer; the last
        // entry later disables the text renderer and leaves it without an override.
        assertNotNull(activity.trackSelector.getParameters().getSelectionOverride(audio, info.getTrackGroups(audio)));

        activity.playerView.findViewById(R.id.settings_button).performClick();
        ListView again = dialog().getListView();
        shadowOf(again).performItemClick(again.getAdapter().getCount() - 1);
        assertTrue(activity.trackSelector.getParameters().getRendererDisabled(text));
        assertNull(activity.trackSelector.getParameters().getSelectionOverride(text, info.getTrackGroups(text)));
    }

    /**
     * Returns the index of the first renderer of the given type, failing the test when none
     * matches.
     */
    private static int rendererOf(MappingTrackSelector.MappedTrackInfo info, int type) {
        for (int i = 0; i < info.getRendererCount(); i++) {
            if (info.getRendererType(i) == type) {
                return i;
            }
        }
        throw new AssertionError("no renderer of type " + type);
    }
}
