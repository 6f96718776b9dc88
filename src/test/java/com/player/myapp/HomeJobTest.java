/*
 * Robolectric tests that drive HomeActivity against the shared local panel server from Panel. They
 * cover menu focus and click into MainActivity, the session and installed-package checks that
 * close the screen, logout, and the update path from offer through the install-permission settings
 * screen, the download and the install intent. setUp gives each test a cleared request log and a
 * signed-in session. Tests that must see no update dialog set the advertised version to 1.0 first.
 * tearDown puts the version and the panel.url property back for the next test. Waits go through
 * Panel.waitFor because the update check answers off the main thread.
 */
package com.player.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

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
public class HomeJobTest {
    /**
     * Shared server returned by Panel.start; tests write its update map and read its seen list of
     * received requests.
     */
    private PanelServer panel;

    @Before
    public void setUp() throws Exception {
        // Panel.start reuses one server for the whole run and empties its seen list, so a count
        // such as seen.size() == 1 covers only this test.
        panel = Panel.start();
        // Writes the demo account into the "login" preferences so HomeActivity starts signed in
        // instead of sending the user to LoginActivity.
        Panel.signedIn();
    }

    @After
    public void tearDown() throws Exception {
        // Undoes what tests change: the advertised version that a menu test lowers to 1.0, and
        // panel.url, which the error test points at a dead port.
        panel.update.put("version", "2.0");
        System.setProperty("panel.url", panel.baseUrl());
    }

    /**
     * Each call consumes one recorded start from the application, so the next call returns the
     * following start or null.
     */
    private static Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The dialog only appears once the update request has answered, so this idles the looper until
     * a dialog exists rather than reading it at once.
     */
    private static AlertDialog updateDialog() {
        Panel.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theMenuOpensThePlayer() throws Exception {
        // With 1.0 advertised, the check finds nothing newer, so no dialog covers the menu and the
        // final assertNull holds.
        panel.update.put("version", "1.0");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("TV en vivo", ((TextView) home.findViewById(R.id.menuDescription)).getText().toString());
        ImageView background = home.findViewById(R.id.backgroundImage);

        RecyclerView menu = home.findViewById(R.id.menuRecycler);
        // The RecyclerView binds and attaches item views only after measure and layout; without
        // them getChildAt(0) would be null.
        menu.measure(0, 0);
        menu.layout(0, 0, 800, 400);
        TextView item = (TextView) menu.getChildAt(0);
        assertEquals("TV en vivo", item.getText().toString());
        // Firing the focus listener by hand makes the screen start a TransitionDrawable on the
        // background; layer 1 is the incoming picture, checked by its top-left pixel.
        item.getOnFocusChangeListener().onFocusChange(item, true);
        BitmapDrawable fondo = (BitmapDrawable) ((TransitionDrawable) background.getDrawable()).getDrawable(1);
        assertEquals(0xFF102850, fondo.getBitmap().getPixel(0, 0));

        // The click must start MainActivity with only FLAG_ACTIVITY_CLEAR_TOP set and queue the
        // enter and exit animations whose resource ids are asserted below.
        item.performClick();
        Intent player = nextActivity();
        assertEquals(MainActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, player.getFlags());
        assertEquals(0x7f010018, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
        assertEquals(0x7f010019, shadowOf(home).getPendingTransitionExitAnimationResourceId());
        // Waits until exactly one request has reached the server, then sleeps and idles so a late
        // answer would have time to post a dialog before asserting none was shown.
        Panel.waitFor("the update check", () -> panel.seen.size() == 1);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void signedOutOrThreatenedClosesTheScreen() {
        // Clearing the preferences removes the session, so the screen must finish and hand over to
        // LoginActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit().clear().commit();
        HomeActivity signedOut = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(signedOut.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());

        // Restores the session, so the second case can fail only because of the installed package.
        setUpQuietly();
        PackageInfo capture = new PackageInfo();
        capture.packageName = "app.greyshirts.sslcapture";
        // With a package of this name installed, the screen finishes without starting any activity
        // and toasts a warning instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(capture);
        assertTrue(Robolectric.buildActivity(HomeActivity.class).setup().get().isFinishing());
        assertNull(nextActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Herramienta de captura"));
    }

    /**
     * Turns setUp's checked exception into an AssertionError so a test method without a throws
     * clause can call it.
     */
    private void setUpQuietly() {
        try {
            setUp();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theExitButtonLogsOut() throws Exception {
        panel.update.put("version", "1.0");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Logout must drop the isLoggedIn key, open LoginActivity, finish this screen and confirm
        // with a toast.
        home.findViewById(R.id.btnExit).performClick();
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).contains("isLoggedIn"));
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals("Sesión cerrada exitosamente", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUpdateIsOfferedDownloadedAndInstalled() {
        // No version is set here, so the server's advertised version leads to an offer.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AlertDialog dialog = updateDialog();
        assertTrue(dialog.isShowing());
        // After two more emulated seconds the count of shown dialogs is still one, so the offer is
        // not repeated.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().endsWith("Novedades:\nNuevos canales y correcciones."));

        // Installs are not yet allowed, so accepting opens the unknown-sources settings screen for
        // a result rather than downloading.
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // That settings start is also recorded on the application; reading it here drains it, so
        // the install intent at the end is the next start read.
        nextActivity();

        // Granting install permission before delivering the settings result lets the activity go
        // on to enqueue the download and store its id in downloadId.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(home).receiveResult(settings, Activity.RESULT_OK, null);
        DownloadManager downloads = home.getSystemService(DownloadManager.class);
        DownloadManager.Request request = shadowOf(downloads).getRequest(home.downloadId);
        assertNotNull(request);
        // The download URL is the server's base URL followed by the update path.
        assertEquals(panel.baseUrl() + "panel_api/updates/app-update.apk", shadowOf(request).getUri().toString());

        // The request is marked successful and the completion broadcast carries the same id, which
        // the activity needs to start the package installer intent.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, home.downloadId);
        RuntimeEnvironment.getApplication().sendBroadcast(done);
        Panel.waitFor("the install", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = nextActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void ignoreClosesTheOfferAndErrorsAreToasted() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        AlertDialog dialog = updateDialog();
        // The negative button must dismiss the offer without any other effect checked here.
        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        ShadowToast.reset();
        // Nothing listens on this loopback port, so the update check fails and its exception text
        // is toasted after the given prefix.
        System.setProperty("panel.url", "http://127.0.0.1:1/");
        Robolectric.buildActivity(HomeActivity.class).setup();
        Panel.waitFor("the error toast", () -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error checking updates: "));
    }
}
