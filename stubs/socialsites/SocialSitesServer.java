// Stand-in for the social sites behind the downloaders (Instagram, Facebook, Twitter), which
// can't be had here: a small HTTP server on loopback that plays them from the post folders under
// its data folder. A post is the folder named by the link's path, e.g. data/instagram.com/p/ABC/
// for http://127.0.0.1:PORT/instagram.com/p/ABC/, and its answer is built from the media files
// (.jpg, .png, .mp4) in that folder:
//  - instagram.com/...: the post JSON ("?__a=1"), graphql.shortcode_media: one image or video,
//    or a sidecar of all of them;
//  - facebook.com/...: an HTML page with one og:video meta tag per video;
//  - twitter.com/...: the tweet's media, {"videos":[{"type":"image"|"video","url":...}]};
//  - /media/<post folder>/<file>: the file itself.
// Port: system property socialsites.port or environment SOCIAL_SITES_PORT (default 8090); data:
// socialsites.data or SOCIAL_SITES_DATA (default stubs/socialsites/data).
package socialsites;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocialSitesServer implements HttpHandler {
    final File dataDir;

    SocialSitesServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public static HttpServer start(int port, File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new SocialSitesServer(dataDir));
        server.start();
        return server;
    }

    static String setting(String property, String variable, String fallback) {
        String value = System.getProperty(property, System.getenv(variable));
        return value == null ? fallback : value;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(setting("socialsites.port", "SOCIAL_SITES_PORT", "8090"));
        File data = new File(setting("socialsites.data", "SOCIAL_SITES_DATA", "stubs/socialsites/data"));
        HttpServer server = start(port, data);
        System.out.println("Social sites stand-in: http://127.0.0.1:" + server.getAddress().getPort()
                + "/ serving " + data.getAbsolutePath());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // The query string is never read, so an instagram.com link gets the JSON with or without
        // ?__a=1, and a twitter.com link gets JSON too, where the real sites' plain post links
        // lead to web pages.
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.split("/");
        File target = new File(dataDir, path.startsWith("/media/") ? path.substring("/media/".length()) : path);
        if (path.startsWith("/media/") && target.isFile()) {
            send(exchange, 200, contentType(target.getName()), Files.readAllBytes(target.toPath()));
            return;
        }
        File[] files = target.listFiles();
        // Any folder counts as a post, even one with no media, unlike a real post, which always
        // has some: Instagram then gets an empty sidecar, Facebook a page with no og:video and
        // Twitter an empty list, all with status 200.
        if (files == null || parts.length < 2) {
            send(exchange, 404, "text/plain", "No such post".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // Files are taken in name order, so a sidecar or tweet lists 1.jpg before 2.mp4, where the
        // real sites keep the order the poster chose.
        Arrays.sort(files);
        String mediaBase = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/media"
                + (path.endsWith("/") ? path : path + "/");
        List<File> media = new ArrayList<>();
        for (File file : files) {
            if (!contentType(file.getName()).equals("text/plain")) {
                media.add(file);
            }
        }
        String answer;
        switch (parts[1]) {
            case "instagram.com":
                answer = instagramPost(media, mediaBase);
                break;
            case "facebook.com":
                answer = facebookPage(media, mediaBase);
                break;
            case "twitter.com":
                answer = tweet(media, mediaBase);
                break;
            default:
                send(exchange, 404, "text/plain", "No such site".getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(exchange, 200, parts[1].equals("facebook.com") ? "text/html; charset=utf-8" : "application/json",
                answer.getBytes(StandardCharsets.UTF_8));
    }

    static boolean isVideo(File file) {
        return file.getName().endsWith(".mp4");
    }

    /** One item: a video, or an image in its only size. */
    static String instagramNode(File file, String mediaBase) {
        String url = "\"" + mediaBase + file.getName() + "\"";
        return isVideo(file)
                ? "{\"is_video\":true,\"video_url\":" + url + "}"
                : "{\"is_video\":false,\"display_resources\":[{\"src\":" + url + "}]}";
    }

    static String instagramPost(List<File> media, String mediaBase) {
        String shortcodeMedia;
        if (media.size() == 1) {
            shortcodeMedia = instagramNode(media.get(0), mediaBase);
        } else {
            List<String> edges = new ArrayList<>();
            for (File file : media) {
                edges.add("{\"node\":" + instagramNode(file, mediaBase) + "}");
            }
            shortcodeMedia = "{\"is_video\":false,\"edge_sidecar_to_children\":{\"edges\":["
                    + String.join(",", edges) + "]}}";
        }
        return "{\"graphql\":{\"shortcode_media\":" + shortcodeMedia + "}}";
    }

    static String facebookPage(List<File> media, String mediaBase) {
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><title>Facebook video</title>");
        for (File file : media) {
            if (isVideo(file)) {
                page.append("<meta property=\"og:video\" content=\"").append(mediaBase).append(file.getName()).append("\">");
            }
        }
        return page.append("</head><body></body></html>").toString();
    }

    static String tweet(List<File> media, String mediaBase) {
        List<String> videos = new ArrayList<>();
        for (File file : media) {
            videos.add("{\"type\":\"" + (isVideo(file) ? "video" : "image") + "\",\"url\":\""
                    + mediaBase + file.getName() + "\"}");
        }
        return "{\"videos\":[" + String.join(",", videos) + "]}";
    }

    static String contentType(String name) {
        if (name.endsWith(".jpg")) {
            return "image/jpeg";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "text/plain";
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
