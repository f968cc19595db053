// Stands in for the downloader API server that the link downloaders and TrendingVideo call:
// api.example, downloader-api.example and api.downloader.example over https, all on this
// machine (the test JVM's hosts file points those names at 127.0.0.1 and trusts the certificate
// that deps/prepare.sh made for them).
package com.dalridor.procodevideodownloder.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Holds a few small video files of its own, made at start, with a thumbnail each. A link API
 * (fbdownloader.php, insta.php, twitter.php with ?url=post link) resolves the post link by its last
 * path segment, which names the video, and answers {"url": address of that video on this server};
 * a link naming no held video gets JSON without "url". trending.php lists every held video.
 */
public class DownloaderApiStandIn {
    private static final List<String> LINK_APIS = Arrays.asList("/videodownloaderapis/fbdownloader.php",
            "/videodownloaderapis/insta.php", "/videodownloaderapis/twitter.php");
    private final Map<String, byte[]> videos = new LinkedHashMap<>();
    private final Map<String, byte[]> thumbnails = new LinkedHashMap<>();
    private final String madeOn = LocalDate.now().toString();
    private HttpsServer https;

    /** Makes a video (and thumbnail) for each name and serves them on port 443. */
    public static DownloaderApiStandIn start(String... names) throws Exception {
        DownloaderApiStandIn server = new DownloaderApiStandIn();
        for (String name : names) {
            server.videos.put(name + ".mp4", makeVideo(name));
            server.thumbnails.put(name + ".png", makeThumbnail(name));
        }
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        server.https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        server.https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.https.createContext("/", server::handle);
        server.https.start();
        return server;
    }

    public void stop() {
        https.stop(0);
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    /** An mp4 file type box followed by a free box carrying the name. */
    private static byte[] makeVideo(String name) {
        byte[] text = name.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{0, 0, 0, 24});
        out.writeBytes("ftypisom\0\0\2\0isommp41".getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(new byte[]{0, 0, 0, (byte) (8 + text.length)});
        out.writeBytes("free".getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(text);
        return out.toByteArray();
    }

    /** A small PNG in a colour taken from the name. */
    private static byte[] makeThumbnail(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(name.hashCode()).getRGB();
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "https://" + exchange.getRequestHeaders().getFirst("Host");
        String file = path.substring(path.lastIndexOf('/') + 1);
        try {
            if (path.equals("/videos/" + file) && videos.containsKey(file)) {
                send(exchange, "video/mp4", videos.get(file));
            } else if (path.equals("/thumbnails/" + file) && thumbnails.containsKey(file)) {
                send(exchange, "image/png", thumbnails.get(file));
            } else if (LINK_APIS.contains(path)) {
                JSONObject answer = new JSONObject();
                String video = lastSegment(queryParameter(exchange, "url")) + ".mp4";
                if (videos.containsKey(video)) {
                    answer.put("url", base + "/videos/" + video);
                } else {
                    answer.put("error", "No video found for this link");
                }
                send(exchange, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/videodownloaderapis/trending.php")) {
                JSONArray items = new JSONArray();
                for (String video : videos.keySet()) {
                    String name = video.substring(0, video.length() - 4);
                    items.put(new JSONObject()
                            .put("id", String.valueOf(items.length() + 1))
                            .put("title", name)
                            .put("thumbnailImg", base + "/thumbnails/" + name + ".png")
                            .put("videoUrl", base + "/videos/" + video)
                            .put("category", "trending")
                            .put("logEntDate", madeOn));
                }
                send(exchange, "application/json", items.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static String queryParameter(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    /** The last non-empty path segment of a link, without its query or fragment. */
    private static String lastSegment(String link) {
        String[] segments = link.split("[?#]", 2)[0].split("/");
        return segments[segments.length - 1];
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
