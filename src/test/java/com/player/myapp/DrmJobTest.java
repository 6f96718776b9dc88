package com.player.myapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;
import android.view.KeyEvent;

import app.channels.CreateMediaSourceCoroutine;
import app.datasource.LicenseDataSourceFactory;
import app.model.Channel;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.LocalMediaDrmCallback;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceUtil;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class DrmJobTest {
    private PanelServer panel;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        panel = Panel.start();
        Panel.signedIn();
        activity = PlayerJobTest.openPlayer();
        panel.seen.clear();
    }

    private void play(int channel) {
        activity.onKeyDown(KeyEvent.KEYCODE_0 + channel, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + channel));
        Panel.waitFor("channel " + channel, () -> Integer.valueOf(channel).equals(activity.currentChannelId));
    }

    private String licence(int channel) throws Exception {
        JSONArray groups = new JSONArray(new String(java.nio.file.Files.readAllBytes(java.nio.file.Path.of("stubs/panel/channels.json")), StandardCharsets.UTF_8));
        return groups.getJSONObject(1).getJSONArray("samples").getJSONObject(channel - 5).getString(channel == 5 ? "key" : "license");
    }

    private static Object field(Object target, String name) throws Exception {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The DRM session manager the media source that CreateMediaSourceCoroutine builds hands to the player. */
    private Object drmOf(String scheme, String key) throws Exception {
        String manifest = panel.baseUrl() + "media/dash/manifest.mpd";
        Channel channel = new Channel(6, "DRM", "", manifest, manifest, List.of(), null, null, false, false, key, scheme, Map.of(), null);
        DefaultDataSource.Factory factory = new DefaultDataSource.Factory(activity, new OkHttpDataSource.Factory(new OkHttpClient()));
        Object source = new CreateMediaSourceCoroutine(activity, channel, factory, null).invokeSuspend(kotlin.Unit.INSTANCE);
        return field(source, "drmSessionManager");
    }

    @Test
    public void aClearKeyLicenceUrlIsFetchedFromThePanel() {
        play(6);
        Panel.waitFor("the licence request", () -> panel.seen.stream().anyMatch(s -> s.path.equals("/panel_api/clearkey.php?id=6")));
        PanelServer.Seen request = panel.seen.stream().filter(s -> s.path.equals("/panel_api/clearkey.php?id=6")).findFirst().get();
        assertEquals("POST", request.method);
        assertTrue(request.headers.get("user-agent").endsWith("Chrome/137.0.0.0 Safari/537.36"));
        Panel.waitFor("the manifest", () -> panel.seen.stream().anyMatch(s -> s.path.equals("/media/dash/manifest.mpd")));
    }

    @Test
    public void theKeyAndSchemeChooseTheDrmSession() throws Exception {
        Object json = drmOf(null, "  " + licence(5) + " ");
        assertEquals(C.CLEARKEY_UUID, field(json, "uuid"));
        assertArrayEquals(licence(5).getBytes(StandardCharsets.UTF_8), (byte[]) field(field(json, "callback"), "keyResponse"));

        String url = panel.baseUrl() + "panel_api/clearkey.php?id=6";
        Object fetched = drmOf("ClearKey ", url);
        LocalMediaDrmCallback callback = (LocalMediaDrmCallback) field(fetched, "callback");
        assertEquals(licence(6), new String((byte[]) field(callback, "keyResponse"), StandardCharsets.UTF_8));

        Object widevine = drmOf(null, url);
        assertEquals(C.WIDEVINE_UUID, field(widevine, "uuid"));
        assertEquals(url, field((HttpMediaDrmCallback) field(widevine, "callback"), "defaultLicenseUrl"));
        assertEquals(C.WIDEVINE_UUID, field(drmOf("widevine", licence(5)), "uuid"));
        assertSame(DrmSessionManager.DRM_UNSUPPORTED, drmOf(null, ""));

        try {
            drmOf(null, "no-es-una-clave");
            fail();
        } catch (RuntimeException e) {
            assertEquals("Error en el proceso DRM: Formato de 'key' no soportado para DRM: no-es-una-clave", e.getMessage());
        }
        play(8);
        Panel.waitFor("the playback error", () -> ShadowToast.showedToast(
                "Error al reproducir canal Clave rota: Error en el proceso DRM: Formato de 'key' no soportado para DRM: no-es-una-clave"));
    }

    @Test
    public void theChannelsHeadersAndCookiesReachThePanel() {
        play(2);
        Panel.waitFor("the segment", () -> panel.seen.stream().filter(s -> s.path.startsWith("/media/")).count() >= 2);
        List<PanelServer.Seen> media = panel.seen.stream().filter(s -> s.path.startsWith("/media/")).collect(java.util.stream.Collectors.toList());
        for (PanelServer.Seen request : media) {
            assertTrue(request.headers.get("user-agent").contains("Chrome/120.0.0.0"));
            assertEquals("http://localhost/", request.headers.get("referer"));
        }
        assertTrue(media.get(1).headers.get("cookie").startsWith("panel_session="));
    }

    @Test
    public void theLicenceUrlIsAnsweredWithTheFetchedKey() throws Exception {
        String url = panel.baseUrl() + "panel_api/clearkey.php?id=6";
        DataSource.Factory factory = new LicenseDataSourceFactory(new OkHttpDataSource.Factory(new OkHttpClient()), url, activity, Map.of());
        DataSource licence = factory.createDataSource();
        licence.open(new DataSpec(Uri.parse(url)));
        assertEquals(licence(6), new String(DataSourceUtil.readToEnd(licence), StandardCharsets.UTF_8));
        licence.close();

        DataSource media = factory.createDataSource();
        media.open(new DataSpec(Uri.parse(panel.baseUrl() + "media/tone.wav")));
        assertEquals(44 + 5 * 16000, DataSourceUtil.readToEnd(media).length);
        media.close();
        assertTrue(panel.seen.stream().anyMatch(s -> s.method.equals("GET") && s.path.equals("/media/tone.wav")));
    }
}
