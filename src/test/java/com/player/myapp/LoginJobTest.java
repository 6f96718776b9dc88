/*
 * Robolectric tests that drive LoginActivity against the shared local panel server. They cover a
 * successful sign-in that stores the password encrypted, refused accounts, the expiry warning, a
 * network failure, sign-in from saved credentials, the session check that clears a refused login,
 * and device checks that close the screen before any request is sent. Each test gets a cleared
 * request log from setUp, and tearDown points panel.url back at the server.
 */
package com.player.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.Button;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import panel.PanelServer;
import security.SecurityUtils;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    /**
     * The same server instance that signIn reaches through panel(); tests read its seen list of
     * received requests.
     */
    private PanelServer panel;

    @Before
    public void setUp() throws Exception {
        panel = Panel.start();
    }

    @After
    public void tearDown() {
        // Undoes the network-error test, which points panel.url at a closed port.
        System.setProperty("panel.url", panel.baseUrl());
    }

    /**
     * The preferences file where the app keeps the session flag, the email and the stored
     * password.
     */
    private static SharedPreferences login() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    /**
     * Consumes one recorded start per call; null means nothing else was started.
     */
    private static Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Types the account, presses the button, and waits for the screen to open or a toast. */
    private static LoginActivity signIn(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Panel.type(activity, R.id.editText_usuario, email);
        Panel.type(activity, R.id.editText_contrasena, password);
        Button button = activity.findViewById(R.id.button_login);
        button.performClick();
        // The button is disabled as soon as it is clicked, and the request is held back: after 999
        // ms of emulated time the server has still seen nothing.
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue("the request waits one second", panel().seen.isEmpty());
        Panel.waitFor("the login answer", () -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
        return activity;
    }

    /**
     * Gives the static signIn access to the shared server and turns Panel.start's checked
     * exception into an AssertionError.
     */
    private static PanelServer panel() {
        try {
            return Panel.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void signInOpensThePlayerAndSavesTheSession() {
        // Success must open MainActivity, finish, store the flag and the email, and store the
        // password in a form that does not contain the typed text but decrypts back to it, with no
        // toast.
        LoginActivity activity = signIn("demo@example.com", "demo123");
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(login().getBoolean("isLoggedIn", false));
        assertEquals("demo@example.com", login().getString("email", null));
        String saved = login().getString("password", null);
        assertFalse("the password is not kept as typed", saved.contains("demo123"));
        assertEquals("demo123", SecurityUtils.decryptPassword(saved));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void refusedAccountsShowTheirMessageAndReEnableTheButton() {
        // Each row holds the email, the password and the exact toast expected. The toast log is
        // reset per row so the message belongs to that attempt.
        String[][] cases = {
            {"demo@example.com", "wrong", "Usuario o contraseña incorrectos"},
            {"inactivo@example.com", "inactivo123", "Tu cuenta no está activa. Por favor contacta con soporte."},
            {"vencido@example.com", "vencido123", "Tu cuenta ha expirado. Por favor renueva tu suscripción."},
        };
        for (String[] c : cases) {
            ShadowToast.reset();
            LoginActivity activity = signIn(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertTrue(((Button) activity.findViewById(R.id.button_login)).isEnabled());
            assertFalse(activity.isFinishing());
            assertNull(nextActivity());
            assertFalse(login().getBoolean("isLoggedIn", false));
        }
    }

    @Test
    public void anAccountAboutToExpireIsWarnedAndLetIn() {
        // An account close to expiry still opens the player, with a toast giving the days left.
        signIn("pronto@example.com", "pronto123");
        assertEquals("Aviso: Tu cuenta expirará en 3 días.", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void aNetworkErrorShowsTheConnectionMessage() throws Exception {
        // Binding port 0 picks a free port and closing it leaves nothing listening there, so the
        // request fails; the toast carries the connection-error prefix and the button is enabled
        // again.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        System.setProperty("panel.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        LoginActivity activity = signIn("demo@example.com", "demo123");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error de conexión: "));
        assertTrue(((Button) activity.findViewById(R.id.button_login)).isEnabled());
    }

    @Test
    public void savedCredentialsSignInByThemselves() {
        // Saved email and encrypted password, without the isLoggedIn flag, are enough for the
        // screen to sign in on its own.
        login().edit().putString("email", "demo@example.com").putString("password", SecurityUtils.encryptPassword("demo123")).commit();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Panel.waitFor("the automatic sign-in", activity::isFinishing);
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());

        // With a changed saved password the automatic attempt is refused and the screen stays
        // open; a session check that follows then removes the saved email.
        login().edit().putString("password", SecurityUtils.encryptPassword("changed")).commit();
        LoginActivity refused = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Panel.waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Usuario o contraseña incorrectos", ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());
        Panel.waitFor("the session check that follows", () -> !login().contains("email"));
    }

    @Test
    public void theSessionCheckOnResumeClearsARefusedLogin() {
        // A stored session for an inactive account is checked against login.php; the saved email
        // is removed and two toasts appear, one of them the invalid-session message.
        login().edit().putBoolean("isLoggedIn", true).putString("email", "inactivo@example.com")
                .putString("password", SecurityUtils.encryptPassword("inactivo123")).commit();
        Robolectric.buildActivity(LoginActivity.class).setup();
        Panel.waitFor("the session check", () -> !login().contains("email"));
        assertTrue(panel.seen.stream().anyMatch(s -> s.path.endsWith("login.php")));
        Panel.waitFor("both answers", () -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.showedToast("Tu sesión ya no es válida"));
    }

    @Test
    public void anUnsafeDeviceClosesTheScreen() {
        // An emulator-like build fingerprint closes the screen with a toast; the reset puts the
        // build values back so the later cases are not affected.
        ShadowBuild.setFingerprint("generic/sdk_gphone/generic:15");
        LoginActivity emulator = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(emulator.isFinishing());
        assertTrue(ShadowToast.showedToast("Ejecución en emulador no permitida. Usa un dispositivo físico."));
        ShadowBuild.reset();

        // A package of this name being installed closes the screen; it is removed afterwards so
        // the VPN case fails only on the network check.
        PackageInfo capture = new PackageInfo();
        capture.packageName = "com.guoshi.httpcanary";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(capture);
        assertTrue(Robolectric.buildActivity(LoginActivity.class).setup().get().isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Herramienta de captura de paquetes detectada"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.guoshi.httpcanary");

        // An active network with VPN transport closes the screen. None of the three cases reached
        // the server.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), vpn);
        assertTrue(Robolectric.buildActivity(LoginActivity.class).setup().get().isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("VPN detectada"));
        assertTrue(panel.seen.isEmpty());
    }
}
