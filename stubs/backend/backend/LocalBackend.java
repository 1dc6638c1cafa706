/*
 * Stand-in for the app's backend (the servers behind ApiConfig's hosts): a small HTTP server on
 * 127.0.0.1 for runs and tests. Not part of the app. Every path answers with the envelope the app
 * parses, {"errNo", "errstr", "data"}, built from the request; stream paths (a path holding
 * "stream", or a request that accepts text/event-stream) answer with server-sent-event lines;
 * picture paths (.png, .jpg) answer with a plain picture.
 *
 * Port: system property "backend.port" (0 or unset = any free port). Point the app at baseUrl().
 * A reply's errNo can be asked for with the query/form parameter "stubErrNo" or the header
 * "X-Stub-ErrNo". The newest-version query answers one version code above the asking app's.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class LocalBackend {
    private static final Gson GSON = new Gson();
    private static LocalBackend sInstance;

    private final HttpServer server;
    /** Paths of the requests received, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    /** Data a test sets for a path: the answer's "data" for that path instead of the echo. */
    public final Map<String, JsonElement> answers = new java.util.concurrent.ConcurrentHashMap<>();
    /** Path, body and query of each request received, in order. */
    public final List<String[]> bodies = new CopyOnWriteArrayList<>();
    private final Accounts accounts = new Accounts();

    private LocalBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts the stand-in once per process, on the port of "backend.port". */
    public static synchronized LocalBackend start() throws IOException {
        if (sInstance == null) {
            sInstance = new LocalBackend(Integer.getInteger("backend.port", 0));
        }
        return sInstance;
    }

    public static synchronized void stop() {
        if (sInstance != null) {
            sInstance.server.stop(0);
            sInstance = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            received.add(path);
            Map<String, String> params = new LinkedHashMap<>();
            parseQuery(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            String bodyText = new String(body, StandardCharsets.UTF_8);
            bodies.add(new String[]{path, bodyText, String.valueOf(exchange.getRequestURI().getRawQuery())});
            JsonElement jsonBody = null;
            if (contentType != null && contentType.contains("json") && body.length > 0) {
                jsonBody = JsonParser.parseString(bodyText);
            } else if (contentType != null && contentType.contains("x-www-form-urlencoded")) {
                parseQuery(bodyText, params);
            }
            String errNoText = exchange.getRequestHeaders().getFirst("X-Stub-ErrNo");
            if (errNoText == null) {
                errNoText = params.get("stubErrNo");
            }
            int errNo = errNoText == null ? 0 : Integer.parseInt(errNoText);
            String accept = exchange.getRequestHeaders().getFirst("Accept");
            boolean stream = path.toLowerCase().contains("stream") || (accept != null && accept.contains("text/event-stream"));
            if (errNo != 0 && stream) {
                // A stream's error is one line with errNo and errMsg.
                JsonObject error = new JsonObject();
                error.addProperty("errNo", errNo);
                error.addProperty("errMsg", "stub error " + errNo);
                send(exchange, GSON.toJson(error));
            } else if (errNo != 0) {
                send(exchange, envelope(errNo, "stub error " + errNo, null));
            } else if (path.endsWith(".png") || path.endsWith(".jpg")) {
                sendImage(exchange);
            } else if (stream) {
                stream(exchange, path, params);
            } else {
                JsonElement account = accounts.answer(path, params, exchange.getRequestHeaders().getFirst("Cookie"));
                send(exchange, envelope(0, "", account != null ? account : data(path, exchange.getRequestMethod(), params, jsonBody)));
            }
        } catch (Exception e) {
            send(exchange, envelope(-1, String.valueOf(e), null));
        } finally {
            exchange.close();
        }
    }

    private JsonElement data(String path, String method, Map<String, String> params, JsonElement jsonBody) {
        if (answers.containsKey(path)) {
            return answers.get(path);
        }
        JsonObject data = new JsonObject();
        data.addProperty("path", path);
        data.addProperty("method", method);
        data.add("params", GSON.toJsonTree(params));
        if (jsonBody != null) {
            data.add("body", jsonBody);
        }
        if (path.endsWith("/getNewestVersionInfo")) {
            // The newest version is one above the asking app's version code ("vc"), downloaded here.
            int vc = Integer.parseInt(params.getOrDefault("vc", "0")) + 1;
            data.addProperty("vc", vc);
            data.addProperty("version", "1." + vc);
            data.addProperty("versionAbstract", "version " + vc);
            data.addProperty("downloadUrl", baseUrl() + "/download/app-" + vc + ".apk");
        }
        if (path.endsWith("/partner/list")) {
            // Two partners to choose from, none bound yet.
            JsonArray partners = new JsonArray();
            for (int id = 1; id <= 2; id++) {
                JsonObject partner = new JsonObject();
                partner.addProperty("id", id);
                partner.addProperty("templateName", "partner " + id);
                partner.addProperty("name", "partner " + id);
                partner.addProperty("halfBodyShotWithNoBG", baseUrl() + "/pic/partner-" + id + ".png");
                partner.add("partnerCustomizedInfo", GSON.toJsonTree(Map.of(
                        "speechModelList", List.of(Map.of("modelName", "voice " + id, "voiceModel", "model" + id)),
                        "speechSpeedList", List.of(Map.of("name", "1.0x", "value", "1.0")))));
                partner.addProperty("audioIntro", baseUrl() + "/audio/partner-" + id + ".mp3");
                partner.addProperty("bindStatus", 0);
                partners.add(partner);
            }
            data.add("resultList", partners);
        }
        if (path.endsWith("/app/init")) {
            // The chat input's tools: a web page (templateType 5) and a link into the app (9).
            String[][] tools = {{"5", "h5Url", baseUrl() + "/page/tool"}, {"9", "schemeUrl", "app://host/math?grade=5"}};
            JsonArray shortcuts = new JsonArray();
            for (int id = 1; id <= tools.length; id++) {
                JsonObject target = new JsonObject();
                target.addProperty(tools[id - 1][1], tools[id - 1][2]);
                JsonObject shortcut = new JsonObject();
                shortcut.addProperty("id", id);
                shortcut.addProperty("name", "tool " + id);
                shortcut.addProperty("templateType", Integer.parseInt(tools[id - 1][0]));
                shortcut.add("templateObj", target);
                shortcuts.add(shortcut);
            }
            data.add("shortcutList", shortcuts);
        }
        if (path.endsWith("/partner/bind")) {
            // The asked partner is bound, for the first time.
            data.addProperty("partnerTemplateName", "partner " + params.get("partnerTemplateId"));
            data.addProperty("title", "bound partner " + params.get("partnerTemplateId"));
            data.addProperty("isFirstTime", true);
        }
        if (path.endsWith("/avatar/upload")) {
            // An uploaded avatar gets an id and an address of its own.
            String oid = "avatar" + received.size();
            data.addProperty("oid", oid);
            data.addProperty("url", baseUrl() + "/avatar/" + oid + ".jpg");
        }
        return data;
    }

    private static String envelope(int errNo, String errstr, JsonElement data) {
        JsonObject object = new JsonObject();
        object.addProperty("errNo", errNo);
        object.addProperty("errstr", errstr);
        object.add("data", data == null ? new JsonObject() : data);
        return GSON.toJson(object);
    }

    /** Server-sent events: a few numbered "data:" lines, then "[DONE]"; count from "stubLines". */
    private void stream(HttpExchange exchange, String path, Map<String, String> params) throws IOException, InterruptedException {
        int lines = params.containsKey("stubLines") ? Integer.parseInt(params.get("stubLines")) : 3;
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        for (int i = 0; i < lines; i++) {
            JsonObject event = new JsonObject();
            event.addProperty("index", i);
            event.addProperty("path", path);
            event.addProperty("content", "line " + i);
            out.write(("data: " + GSON.toJson(event) + "\n\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            Thread.sleep(20);
        }
        out.write("data: [DONE]\n\n".getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** A picture path (an image the app downloads) answers a plain white 300x400 PNG. */
    private static void sendImage(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 300, 400);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, out.size());
        exchange.getResponseBody().write(out.toByteArray());
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
