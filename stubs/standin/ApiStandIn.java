/*
 * Stand-in for the remote web API, for tests and the example only: the real service can't be
 * reached from here. It answers the endpoints of ewon.ApiInterface from a JSON data file (see
 * stubs/sample-data.json), on loopback only.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ApiStandIn {

    private static final String PARAM_FORM = "/rcgi.bin/ParamForm";
    private static final String UPDATE_TAG_FORM = "/rcgi.bin/UpdateTagForm";

    private final JsonObject data;
    private final Set<String> sessions = new HashSet<>();

    private ApiStandIn(JsonObject data) {
        this.data = data;
    }

    /**
     * Starts the stand-in on the given loopback port (0 for any free one) with the data file read
     * afresh.
     */
    public static HttpServer start(Path dataFile, int port) throws IOException {
        ApiStandIn api = new ApiStandIn(
                JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject());
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", api::handle);
        server.start();
        return server;
    }

    /**
     * Arguments: the data file and the port.
     */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("Stand-in API on http://localhost:" + server.getAddress().getPort() + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            Map<String, String> form = parseForm(new String(
                    exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String path = exchange.getRequestURI().getPath();
            if (!data.get("developerId").getAsString().equals(form.get("t2mdeveloperid"))) {
                exchange.sendResponseHeaders(403, -1);
            } else if (path.equals("/login")) {
                if (!accountCredentialsMatch(form)) {
                    exchange.sendResponseHeaders(403, -1);
                    return;
                }
                String session = UUID.randomUUID().toString();
                sessions.add(session);
                JsonObject result = new JsonObject();
                result.addProperty("t2msession", session);
                result.addProperty("success", true);
                send(exchange, result.toString());
            } else if (path.equals("/logout")) {
                if (!sessions.remove(form.get("t2msession"))) {
                    exchange.sendResponseHeaders(403, -1);
                    return;
                }
                send(exchange, "{\"success\":true}");
            } else if (path.startsWith("/get/")) {
                answerDevice(exchange, path, form);
            } else if (!sessions.contains(form.get("t2msession"))) {
                exchange.sendResponseHeaders(403, -1);
            } else if (path.equals("/getaccountinfo")) {
                send(exchange, data.get("accountInfo").toString());
            } else if (path.equals("/getewons")) {
                JsonArray ewons = new JsonArray();
                for (JsonElement device : data.getAsJsonArray("ewons")) {
                    ewons.add(publicView(device.getAsJsonObject()));
                }
                JsonObject result = new JsonObject();
                result.add("ewons", ewons);
                send(exchange, result.toString());
            } else if (path.equals("/getewon")) {
                JsonObject device = findDevice(form.get("name"));
                if (device == null) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                JsonObject result = new JsonObject();
                result.add("ewon", publicView(device));
                send(exchange, result.toString());
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        }
    }

    /**
     * The device calls under get/{ewonname}/: a session or the account credentials, then the
     * device's own credentials.
     */
    private void answerDevice(HttpExchange exchange, String path, Map<String, String> form)
            throws IOException {
        boolean authorized = form.containsKey("t2msession")
                ? sessions.contains(form.get("t2msession"))
                : accountCredentialsMatch(form);
        String name = path.substring("/get/".length(), path.indexOf("/rcgi.bin/"));
        JsonObject device = findDevice(name);
        if (!authorized) {
            exchange.sendResponseHeaders(403, -1);
        } else if (device == null) {
            exchange.sendResponseHeaders(404, -1);
        } else if (!device.get("deviceUsername").getAsString().equals(form.get("t2mdeviceusername"))
                || !device.get("devicePassword").getAsString().equals(form.get("t2mdevicepassword"))) {
            exchange.sendResponseHeaders(403, -1);
        } else if (path.endsWith(PARAM_FORM) && "$dtIV$ftT".equals(form.get("AST_Param"))) {
            StringBuilder text = new StringBuilder("TagId;TagName;Value;AlStatus;AlType;Quality\n");
            for (JsonElement element : device.getAsJsonArray("tags")) {
                JsonObject tag = element.getAsJsonObject();
                text.append(tag.get("id").getAsInt()).append(";\"")
                        .append(tag.get("name").getAsString()).append("\";")
                        .append(tag.get("value").getAsDouble()).append(';')
                        .append(tag.get("alarmStatus").getAsInt()).append(';')
                        .append(tag.get("alarmType").getAsInt()).append(';')
                        .append(tag.get("quality").getAsInt()).append('\n');
            }
            send(exchange, text.toString());
        } else if (path.endsWith(UPDATE_TAG_FORM)) {
            for (JsonElement element : device.getAsJsonArray("tags")) {
                JsonObject tag = element.getAsJsonObject();
                if (tag.get("name").getAsString().equals(form.get("TagName1"))) {
                    tag.addProperty("value", Double.parseDouble(form.get("TagValue1")));
                    send(exchange, "Success");
                    return;
                }
            }
            send(exchange, "No tag named " + form.get("TagName1"));
        } else {
            exchange.sendResponseHeaders(400, -1);
        }
    }

    private boolean accountCredentialsMatch(Map<String, String> form) {
        return data.get("account").getAsString().equals(form.get("t2maccount"))
                && data.get("username").getAsString().equals(form.get("t2musername"))
                && data.get("password").getAsString().equals(form.get("t2mpassword"));
    }

    private JsonObject findDevice(String name) {
        for (JsonElement device : data.getAsJsonArray("ewons")) {
            if (device.getAsJsonObject().get("name").getAsString().equals(name)) {
                return device.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The device as the API lists it: without its credentials and tags.
     */
    private static JsonObject publicView(JsonObject device) {
        JsonObject view = device.deepCopy();
        view.remove("deviceUsername");
        view.remove("devicePassword");
        view.remove("tags");
        return view;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                body.startsWith("{") ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
