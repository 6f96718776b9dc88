// Stand-in for the panel server the app talks to (it can't be had here): a JDK HttpServer on
// loopback that does the panel's work from the data files beside it (accounts.json,
// channels.json, update.json): logins with password, status and expiry, an RSA key pair made at
// start, the per-account AES key exchange, the encrypted channel list and details, ClearKey
// licences, update info, and the media of its channels (a WAV tone it generates, HLS, DASH and
// SmoothStreaming manifests).
package panel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PanelServer {
    /** One request as it reached the stand-in: method, path with query, and its headers. */
    public static final class Seen {
        public final String method;
        public final String path;
        public final Map<String, String> headers = new HashMap<>();

        Seen(HttpExchange exchange) {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().toString();
            exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(Locale.ROOT), values.get(0)));
        }
    }

    public final List<Seen> seen = new CopyOnWriteArrayList<>();
    public final JSONObject update;
    private final JSONArray accounts;
    private final JSONArray groups;
    private final KeyPair keyPair;
    private final HttpServer server;

    public PanelServer(Path dataDir, int port) throws Exception {
        accounts = new JSONArray(Files.readString(dataDir.resolve("accounts.json")));
        groups = new JSONArray(Files.readString(dataDir.resolve("channels.json")));
        update = new JSONObject(Files.readString(dataDir.resolve("update.json")));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on a free loopback port with the data files in stubs/panel (or the folder `panel.data` names). */
    public static PanelServer start() throws Exception {
        return new PanelServer(Path.of(System.getProperty("panel.data", "stubs/panel")), 0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        seen.add(new Seen(exchange));
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            switch (path) {
                case "/panel_api/login.php":
                    login(exchange, new JSONObject(new String(body, StandardCharsets.UTF_8)));
                    return;
                case "/panel_api/SECURE/public_key.pem":
                    send(exchange, 200, "application/x-pem-file", publicKeyPem().getBytes(StandardCharsets.UTF_8));
                    return;
                case "/panel_api/SECURE/firma.php":
                    keyExchange(exchange, form(body));
                    return;
                case "/panel_api/canales/canal_con_adultos.php":
                    channelList(exchange, new JSONObject(new String(body, StandardCharsets.UTF_8)));
                    return;
                case "/panel_api/canales/canal.php":
                    channelDetails(exchange, new JSONObject(new String(body, StandardCharsets.UTF_8)));
                    return;
                case "/panel_api/clearkey.php":
                case "/panel_api/widevine.php":
                    licence(exchange, form(body));
                    return;
                case "/panel_api/updates/update.json":
                    JSONObject answer = new JSONObject(update.toString());
                    answer.put("downloadUrl", absolute(update.getString("downloadUrl")));
                    json(exchange, 200, answer);
                    return;
                default:
                    media(exchange, path);
            }
        } catch (Exception e) {
            send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void login(HttpExchange exchange, JSONObject request) throws Exception {
        JSONObject account = account(request.optString("usuario"), request.optString("contrasena"));
        if (account == null) {
            json(exchange, 200, new JSONObject().put("success", false).put("message", "Usuario o contraseña incorrectos"));
            return;
        }
        String expires = expiry(account);
        if (request.optBoolean("verify_only", false) && !usable(account)) {
            json(exchange, 200, new JSONObject().put("success", false).put("message", "Tu sesión ya no es válida"));
            return;
        }
        json(exchange, 200, new JSONObject().put("success", true).put("message", "Bienvenido")
                .put("session_status", account.getString("status"))
                .put("user", new JSONObject().put("email", account.getString("email")).put("vencimiento", expires)));
    }

    private void keyExchange(HttpExchange exchange, Map<String, String> form) throws Exception {
        JSONObject account = usableAccount(exchange, form.get("email"), form.get("password"));
        if (account == null) {
            return;
        }
        byte[] token;
        try {
            token = rsaDecrypt(form.get("nonce"));
        } catch (Exception e) {
            json(exchange, 200, new JSONObject().put("error", "Nonce inválido"));
            return;
        }
        byte[] sessionKey = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(token), 16);
        String encrypted = aes(sessionKey, account.getString("key").getBytes(StandardCharsets.UTF_8));
        json(exchange, 200, new JSONObject().put("encrypted_key", encrypted));
    }

    private void channelList(HttpExchange exchange, JSONObject request) throws Exception {
        JSONObject account = usableAccount(exchange, request.optString("email"), request.optString("password"));
        if (account == null) {
            return;
        }
        JSONArray list = new JSONArray();
        for (int g = 0; g < groups.length(); g++) {
            JSONObject group = groups.getJSONObject(g);
            JSONArray samples = new JSONArray();
            JSONArray channels = group.getJSONArray("samples");
            for (int c = 0; c < channels.length(); c++) {
                JSONObject channel = channels.getJSONObject(c);
                samples.put(new JSONObject().put("id", channel.getInt("id")).put("name", channel.getString("name"))
                        .put("logo", channel.optString("logo")).put("adultos", channel.optBoolean("adultos")));
            }
            list.put(new JSONObject().put("name", group.getString("name")).put("samples", samples));
        }
        sendAccountEncrypted(exchange, account, list.toString());
    }

    private void channelDetails(HttpExchange exchange, JSONObject request) throws Exception {
        JSONObject account = usableAccount(exchange, request.optString("email"), request.optString("password"));
        if (account == null) {
            return;
        }
        JSONObject channel = channel(request.optInt("id", -1));
        if (channel == null) {
            json(exchange, 404, new JSONObject().put("error", "Canal no encontrado"));
            return;
        }
        JSONObject details = new JSONObject().put("id", channel.getInt("id")).put("name", channel.getString("name"))
                .put("url", absolute(channel.getString("url"))).put("key", absolute(channel.optString("key")))
                .put("drm", channel.optString("drm")).put("headers", channel.optJSONObject("headers") == null ? new JSONObject() : channel.getJSONObject("headers"))
                .put("license_url", absolute(channel.optString("license_url"))).put("adultos", channel.optBoolean("adultos"));
        sendAccountEncrypted(exchange, account, details.toString());
    }

    private void licence(HttpExchange exchange, Map<String, String> form) throws Exception {
        JSONObject channel = channel(parseInt(form.get("id")));
        if (channel == null || channel.optString("license").isEmpty()) {
            json(exchange, 404, new JSONObject().put("error", "Licencia no encontrada"));
            return;
        }
        byte[] nonce;
        try {
            nonce = rsaDecrypt(form.get("nonce"));
        } catch (Exception e) {
            json(exchange, 200, new JSONObject().put("error", "Nonce inválido"));
            return;
        }
        byte[] sessionKey = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(nonce), 16);
        String encrypted = aes(sessionKey, channel.getString("license").getBytes(StandardCharsets.UTF_8));
        json(exchange, 200, new JSONObject().put("encrypted_key", encrypted));
    }

    private void media(HttpExchange exchange, String path) throws IOException {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie == null || !cookie.contains("panel_session=")) {
            exchange.getResponseHeaders().add("Set-Cookie", "panel_session=" + Long.toHexString(System.nanoTime()) + "; Path=/");
        }
        switch (path) {
            case "/media/tone.wav":
                send(exchange, 200, "audio/wav", tone());
                return;
            case "/media/hls/live.m3u8":
                send(exchange, 200, "application/vnd.apple.mpegurl", ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n"
                        + "#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:1.0,\n/media/tone.wav\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
                return;
            case "/media/dash/manifest.mpd":
                send(exchange, 200, "application/dash+xml", ("<?xml version=\"1.0\"?>\n"
                        + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" mediaPresentationDuration=\"PT1S\" minBufferTime=\"PT1S\">\n"
                        + " <Period><AdaptationSet mimeType=\"audio/mp4\" codecs=\"mp4a.40.2\">\n"
                        + "  <ContentProtection schemeIdUri=\"urn:uuid:e2719d58-a985-b3c9-781a-b030af78d30e\"/>\n"
                        + "  <Representation id=\"a\" bandwidth=\"128000\" audioSamplingRate=\"8000\"><BaseURL>/media/tone.wav</BaseURL>"
                        + "<SegmentBase indexRange=\"0-43\"/></Representation>\n"
                        + " </AdaptationSet></Period>\n</MPD>\n").getBytes(StandardCharsets.UTF_8));
                return;
            case "/media/ss/live.ism/Manifest":
                send(exchange, 200, "text/xml", ("<?xml version=\"1.0\"?>\n"
                        + "<SmoothStreamingMedia MajorVersion=\"2\" MinorVersion=\"0\" Duration=\"10000000\" TimeScale=\"10000000\">\n"
                        + " <StreamIndex Type=\"audio\" Name=\"audio\" Chunks=\"1\" QualityLevels=\"1\" Url=\"QualityLevels({bitrate})/Fragments(audio={start time})\">\n"
                        + "  <QualityLevel Index=\"0\" Bitrate=\"128000\" FourCC=\"AACL\" SamplingRate=\"8000\" Channels=\"1\" BitsPerSample=\"16\""
                        + " PacketSize=\"4\" AudioTag=\"255\" CodecPrivateData=\"1588\"/>\n  <c d=\"10000000\"/>\n </StreamIndex>\n"
                        + "</SmoothStreamingMedia>\n").getBytes(StandardCharsets.UTF_8));
                return;
            default:
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject account(String email, String password) throws Exception {
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if (account.getString("email").equalsIgnoreCase(email) && account.getString("password").equals(password)) {
                return account;
            }
        }
        return null;
    }

    /** The account when the password matches and it is active and unexpired; else the refusal is sent. */
    private JSONObject usableAccount(HttpExchange exchange, String email, String password) throws Exception {
        JSONObject account = account(email, password);
        if (account == null || !usable(account)) {
            json(exchange, 403, new JSONObject().put("error", account == null ? "Credenciales inválidas" : "Cuenta inactiva o vencida"));
            return null;
        }
        return account;
    }

    private static boolean usable(JSONObject account) throws Exception {
        Date expires = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(expiry(account));
        return "active".equals(account.getString("status")) && new Date().before(expires);
    }

    // "+N" in the data means N days from now.
    private static String expiry(JSONObject account) throws Exception {
        String expires = account.getString("expires");
        if (!expires.startsWith("+")) {
            return expires;
        }
        long at = System.currentTimeMillis() + Long.parseLong(expires.substring(1)) * 86400000L + 3600000L;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(at));
    }

    private JSONObject channel(int id) throws Exception {
        for (int g = 0; g < groups.length(); g++) {
            JSONArray channels = groups.getJSONObject(g).getJSONArray("samples");
            for (int c = 0; c < channels.length(); c++) {
                if (channels.getJSONObject(c).getInt("id") == id) {
                    return channels.getJSONObject(c);
                }
            }
        }
        return null;
    }

    private String absolute(String value) {
        return value.startsWith("/") ? baseUrl() + value.substring(1) : value;
    }

    private String publicKeyPem() {
        String encoded = Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.UTF_8)).encodeToString(keyPair.getPublic().getEncoded());
        return "-----BEGIN PUBLIC KEY-----\n" + encoded + "\n-----END PUBLIC KEY-----\n";
    }

    private byte[] rsaDecrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        return cipher.doFinal(Base64.getMimeDecoder().decode(base64));
    }

    private static String aes(byte[] key, byte[] plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain));
    }

    private static void sendAccountEncrypted(HttpExchange exchange, JSONObject account, String plain) throws Exception {
        String encrypted = aes(account.getString("key").getBytes(StandardCharsets.UTF_8), plain.getBytes(StandardCharsets.UTF_8));
        send(exchange, 200, "text/plain", encrypted.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(byte[] body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return -1;
        }
    }

    /** Five seconds of a 440 Hz tone, 8 kHz 16-bit mono PCM in a WAV header. */
    static byte[] tone() {
        int samples = 5 * 8000;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        wav.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (Math.sin(2 * Math.PI * 440 * i / 8000.0) * 8000));
        }
        return wav.array();
    }

    private static void json(HttpExchange exchange, int status, JSONObject body) throws IOException {
        send(exchange, status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
