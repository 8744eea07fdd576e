// Stand-in for two servers that can't be had here: the church's web app (api/...) and the
// YouTube Data API v3 (youtube/v3/...). It answers on localhost from its data file
// (stubs/stub-data.json); Stripe's endpoints are a billing stand-in whose charge always answers unpaid.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class StubServer {

    private final HttpServer server;
    private final JsonObject data;
    private final String base;
    private final List<JsonObject> messages = new ArrayList<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final Map<String, JsonObject> customers = new HashMap<>();

    public StubServer(int port, JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public static JsonObject readData(String path) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonObject.class);
        }
    }

    /** Arguments: [port (8765)] [data file (stubs/stub-data.json)] */
    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
                readData(args.length > 1 ? args[1] : "stubs/stub-data.json"));
        System.out.println("Stub server on " + stub.url());
    }

    public String url() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    public List<JsonObject> messages() {
        return messages;
    }

    private JsonArray list(String name) {
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = parse(new String(readAll(exchange), StandardCharsets.UTF_8));
        // Only the presence of a key parameter is checked, so any value passes, whereas the real
        // YouTube Data API rejects an invalid key.
        if (path.startsWith("youtube/") && !query.containsKey("key")) {
            // The error body here is a flat object holding an error string; the real API nests an
            // object with code, message and an errors list.
            send(exchange, 403, error("The request is missing a valid API key."));
            return;
        }
        switch (path) {
            case "api/calendar_events":
                JsonArray events = new JsonArray();
                for (JsonElement element : list("calendar_events")) {
                    JsonObject event = element.getAsJsonObject().deepCopy();
                    if ("1".equals(query.get("future"))
                            && OffsetDateTime.parse(event.get("end_datetime").getAsString()).isBefore(OffsetDateTime.now())) {
                        continue;
                    }
                    if (event.has("image")) {
                        event.add("image", image(event.getAsJsonObject("image")));
                    }
                    events.add(event);
                }
                send(exchange, 200, events);
                return;
            case "api/media/images":
                JsonArray images = new JsonArray();
                for (JsonElement element : list("images")) {
                    images.add(image(element.getAsJsonObject()));
                }
                send(exchange, 200, images);
                return;
            case "api/campuses":
            case "api/push_notifications":
            case "api/giving/secure_give":
            case "api/youtube/stream_detail":
            case "api/giving/stripe/category":
                send(exchange, 200, list(path.substring(path.lastIndexOf('/') + 1)));
                return;
            case "api/messages":
                if (isBlank(form.get("email")) || isBlank(form.get("message"))) {
                    send(exchange, 400, error("email and message are required"));
                    return;
                }
                JsonObject message = toJson(form);
                messages.add(message);
                send(exchange, 201, message);
                return;
            case "api/devices":
                if (isBlank(form.get("registration_id"))) {
                    send(exchange, 400, error("registration_id is required"));
                    return;
                }
                JsonObject device = toJson(form);
                devices.put(form.get("registration_id"), device);
                send(exchange, 201, device);
                return;
            case "api/giving/stripe/customer":
                if (isBlank(form.get("email")) || isBlank(form.get("password"))) {
                    send(exchange, 400, error("email and password are required"));
                    return;
                }
                JsonObject customer = toJson(form);
                customer.addProperty("id", "cus_" + (customers.size() + 1));
                customers.put(customer.get("id").getAsString(), customer);
                JsonObject answer = customer.deepCopy();
                answer.remove("password");
                send(exchange, 201, answer);
                return;
            case "api/giving/stripe/ephemeral_key":
                for (JsonObject known : customers.values()) {
                    if (known.get("email").getAsString().equals(form.get("email"))
                            && known.get("password").getAsString().equals(form.get("password"))) {
                        JsonObject key = new JsonObject();
                        key.addProperty("customer_id", known.get("id").getAsString());
                        key.addProperty("stripe_api_version", form.get("stripe_api_version"));
                        send(exchange, 200, key);
                        return;
                    }
                }
                send(exchange, 401, error("unknown email or password"));
                return;
            case "api/giving/stripe/source":
                if (!customers.containsKey(form.get("stripe_user_id"))) {
                    send(exchange, 404, error("no such customer"));
                    return;
                }
                send(exchange, 201, toJson(form));
                return;
            case "api/giving/stripe/charge":
                send(exchange, 402, error("unpaid: this stand-in takes no payments"));
                return;
            case "youtube/v3/search":
                JsonArray found = new JsonArray();
                for (JsonElement element : list("youtube_videos")) {
                    JsonObject video = element.getAsJsonObject();
                    // eventType=live is honoured without type=video, which the real search
                    // endpoint requires. Matches also keep data-file order, not the real default
                    // relevance order.
                    if ((video.get("live").getAsBoolean() || !"live".equals(query.get("eventType")))
                            && video.get("channelId").getAsString().equals(query.get("channelId"))) {
                        JsonObject id = new JsonObject();
                        id.addProperty("kind", "youtube#video");
                        id.addProperty("videoId", video.get("videoId").getAsString());
                        found.add(youtubeItem(id, video));
                    }
                }
                send(exchange, 200, youtubeList("youtube#searchListResponse", found));
                return;
            case "youtube/v3/playlistItems":
                List<JsonObject> videos = new ArrayList<>();
                for (JsonElement element : list("youtube_videos")) {
                    if (element.getAsJsonObject().get("playlistId").getAsString().equals(query.get("playlistId"))) {
                        videos.add(element.getAsJsonObject());
                    }
                }
                if (videos.isEmpty()) {
                    send(exchange, 404, error("playlistNotFound"));
                    return;
                }
                // Sorted newest first by publishedAt string; the real endpoint returns items in
                // playlist position order.
                videos.sort((a, b) -> b.get("publishedAt").getAsString().compareTo(a.get("publishedAt").getAsString()));
                JsonArray items = new JsonArray();
                // maxResults is not held to the real 0 to 50 range, and neither nextPageToken nor
                // pageInfo is sent, so matches beyond the limit can't be paged to.
                int maxResults = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5;
                for (JsonObject video : videos.subList(0, Math.min(maxResults, videos.size()))) {
                    // The item id here is playlistId.videoId; real playlist item ids are opaque
                    // strings.
                    JsonObject item = youtubeItem(new JsonPrimitive(video.get("playlistId").getAsString() + "." + video.get("videoId").getAsString()), video);
                    JsonObject resourceId = new JsonObject();
                    resourceId.addProperty("kind", "youtube#video");
                    resourceId.addProperty("videoId", video.get("videoId").getAsString());
                    item.getAsJsonObject("snippet").add("resourceId", resourceId);
                    items.add(item);
                }
                send(exchange, 200, youtubeList("youtube#playlistItemListResponse", items));
                return;
            default:
                if (path.startsWith("media/") && path.endsWith(".png")) {
                    sendPng(exchange, path);
                } else {
                    send(exchange, 404, error("not found: " + path));
                }
        }
    }

    private JsonObject image(JsonObject image) {
        JsonObject answer = new JsonObject();
        answer.add("id", image.get("id"));
        answer.addProperty("absolute_path", base + image.get("path").getAsString());
        return answer;
    }

    private JsonObject youtubeItem(JsonElement id, JsonObject video) {
        JsonObject snippet = new JsonObject();
        // Snippets carry only these four fields and a medium thumbnail; real ones also include
        // channelTitle and other thumbnail sizes.
        for (String name : new String[]{"publishedAt", "channelId", "title", "description"}) {
            snippet.add(name, video.get(name));
        }
        JsonObject medium = new JsonObject();
        medium.addProperty("url", base + "media/" + video.get("videoId").getAsString() + ".png");
        medium.addProperty("width", 320);
        medium.addProperty("height", 180);
        JsonObject thumbnails = new JsonObject();
        thumbnails.add("medium", medium);
        snippet.add("thumbnails", thumbnails);
        JsonObject item = new JsonObject();
        item.add("id", id);
        item.add("snippet", snippet);
        return item;
    }

    private static JsonObject youtubeList(String kind, JsonArray items) {
        JsonObject list = new JsonObject();
        list.addProperty("kind", kind);
        list.add("items", items);
        return list;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static JsonObject toJson(Map<String, String> fields) {
        JsonObject object = new JsonObject();
        fields.forEach(object::addProperty);
        return object;
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static Map<String, String> parse(String encoded) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return fields;
        }
        for (String pair : encoded.split("&")) {
            String[] parts = pair.split("=", 2);
            fields.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        return fields;
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        return body.toByteArray();
    }

    /** A 320x180 picture whose colour comes from its name, with a lighter band across it */
    private static void sendPng(HttpExchange exchange, String path) throws IOException {
        BufferedImage picture = new BufferedImage(320, 180, BufferedImage.TYPE_INT_ARGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                picture.setRGB(x, y, (y / 45 == 2 ? color.brighter() : color).getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        reply(exchange, 200, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, int code, JsonElement body) throws IOException {
        reply(exchange, code, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
