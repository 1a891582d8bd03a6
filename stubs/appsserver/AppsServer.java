// Stand-in for the cross-promotion REST server behind api.ApiService: a small HTTP server on this
// machine. GET /apps?type=T answers, as JSON, the apps of type T listed in apps.json beside this file;
// GET /images/NAME serves the image NAME from images/ beside it. The port is the system property
// apps.server.port (default 8089), the same setting the native-lib stand-in answers the address from.
// Run by hand from the repository root (README); the tests start it themselves.
package appsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AppsServer {
    public static final String PORT_SETTING = "apps.server.port";
    static final File DIR = new File("stubs/appsserver");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(System.getProperty(PORT_SETTING, "8089")));
        System.out.println("Cross-promotion stand-in server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Port 0 picks a free port; the server's address tells which. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/apps", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String type = parameter(exchange.getRequestURI().getRawQuery(), "type");
                JsonArray apps = new JsonArray();
                try (Reader reader = new FileReader(new File(DIR, "apps.json"), StandardCharsets.UTF_8)) {
                    for (JsonElement app : JsonParser.parseReader(reader).getAsJsonArray()) {
                        if (app.getAsJsonObject().get("type").getAsString().equals(type)) {
                            apps.add(app);
                        }
                    }
                }
                send(exchange, 200, "application/json", apps.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/images/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File image = new File(new File(DIR, "images"), new File(exchange.getRequestURI().getPath()).getName());
                if (image.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.start();
        return server;
    }

    static String parameter(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2 && parts[0].equals(name)) {
                    return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
