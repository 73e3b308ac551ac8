// Stand-in for the magazine API server (http://magazine-api.example/), which can't be had here:
// a small working replacement that the tests and the README's start run on this machine. It cuts
// pages of categories, magazines and rolls from a catalogue file (catalogue.json beside it), read
// anew on each request, and answers every image that the catalogue names with a placeholder PNG.
// The app reaches it through the JVM's HTTP proxy setting (useAsProxy), with API.java unchanged.
package magazineapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MagazineApiServer {

    public static final Path CATALOGUE = Paths.get("stubs", "api", "catalogue.json");
    static final Path PLACEHOLDER = Paths.get("stubs", "api", "placeholder.png");
    static final int MAGAZINES_PER_PAGE = 4;
    static final int ROLLS_PER_PAGE = 5;

    /** Method and path (with query) of every request, in order of arrival. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private final Path catalogue;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public MagazineApiServer(Path catalogue) throws IOException {
        this.catalogue = catalogue;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Sends this JVM's plain HTTP requests, the app's among them, to this server. */
    public MagazineApiServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private static class ApiError extends Exception {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        requests.add(exchange.getRequestMethod() + " " + path + (uri.getQuery() == null ? "" : "?" + uri.getQuery()));
        try {
            JsonArray categories = readCatalogue();
            if (path.equals("/api/getAllCategories")) {
                JsonArray answer = new JsonArray();
                for (JsonElement c : categories) {
                    JsonObject category = new JsonObject();
                    category.addProperty("name", name(c));
                    category.addProperty("total_magazines", String.valueOf(magazines(c).size()));
                    answer.add(category);
                }
                send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/api/getMagazineByCategory")) {
                String name = field(exchange, "name");
                for (JsonElement c : categories) {
                    if (name(c).equals(name)) {
                        JsonArray magazines = new JsonArray();
                        for (JsonElement m : magazines(c)) {
                            JsonObject magazine = m.getAsJsonObject().deepCopy();
                            magazine.addProperty("no_of_rolls", String.valueOf(magazine.remove("rolls").getAsJsonArray().size()));
                            magazines.add(magazine);
                        }
                        sendPage(exchange, magazines, MAGAZINES_PER_PAGE);
                        return;
                    }
                }
                throw new ApiError(404, "No category named " + name);
            } else if (path.equals("/api/getRoleByMagazineId")) {
                int id;
                try {
                    id = Integer.parseInt(field(exchange, "id"));
                } catch (NumberFormatException e) {
                    throw new ApiError(400, "id must be a number");
                }
                for (JsonElement c : categories) {
                    for (JsonElement m : magazines(c)) {
                        if (m.getAsJsonObject().get("id").getAsInt() == id) {
                            sendPage(exchange, m.getAsJsonObject().getAsJsonArray("rolls"), ROLLS_PER_PAGE);
                            return;
                        }
                    }
                }
                throw new ApiError(404, "No magazine with id " + id);
            } else if (path.startsWith("/images/") && names(categories, path.substring(path.lastIndexOf('/') + 1))) {
                send(exchange, 200, "image/png", Files.readAllBytes(PLACEHOLDER));
            } else {
                throw new ApiError(404, "Not found: " + path);
            }
        } catch (ApiError e) {
            JsonObject error = new JsonObject();
            error.addProperty("message", e.getMessage());
            send(exchange, e.status, "application/json", error.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonArray readCatalogue() throws ApiError {
        try {
            return JsonParser.parseString(Files.readString(catalogue)).getAsJsonObject().getAsJsonArray("categories");
        } catch (Exception e) {
            throw new ApiError(500, "Catalogue unavailable");
        }
    }

    private static String name(JsonElement category) {
        return category.getAsJsonObject().get("name").getAsString();
    }

    private static JsonArray magazines(JsonElement category) {
        return category.getAsJsonObject().getAsJsonArray("magazines");
    }

    /** Whether the catalogue names this image file as a cover or a roll. */
    private static boolean names(JsonArray categories, String file) {
        for (JsonElement c : categories) {
            for (JsonElement m : magazines(c)) {
                JsonObject magazine = m.getAsJsonObject();
                if (magazine.get("cover_photo").getAsString().equals(file)) return true;
                for (JsonElement r : magazine.getAsJsonArray("rolls")) {
                    JsonObject roll = r.getAsJsonObject();
                    if (roll.get("phone").getAsString().equals(file) || roll.get("pad").getAsString().equals(file)) return true;
                }
            }
        }
        return false;
    }

    /** A string field of the request's JSON body. */
    private static String field(HttpExchange exchange, String name) throws ApiError {
        try {
            JsonElement value = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get(name);
            if (value != null && value.isJsonPrimitive()) return value.getAsString();
        } catch (Exception e) {
            // falls through to the error below
        }
        throw new ApiError(400, "The body needs a field " + name);
    }

    /** Page N (from ?page=N, 1-based) of the items, with the URL of page N+1, or null on the last page. */
    private static void sendPage(HttpExchange exchange, JsonArray items, int perPage) throws IOException, ApiError {
        URI uri = exchange.getRequestURI();
        String query = uri.getQuery() == null ? "" : uri.getQuery();
        int page;
        try {
            page = Integer.parseInt(query.replaceFirst("^(?:.*&)?page=([^&]*).*$", "$1"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "page must be a number");
        }
        if (page < 1) throw new ApiError(400, "page must be 1 or more");
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(items.size(), page * perPage); i++) {
            data.add(items.get(i));
        }
        String host = uri.getAuthority() != null ? uri.getAuthority() : exchange.getRequestHeaders().getFirst("Host");
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.addProperty("next_page_url", page * perPage < items.size() ? "http://" + host + uri.getPath() + "?page=" + (page + 1) : null);
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
