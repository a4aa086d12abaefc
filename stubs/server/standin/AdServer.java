/*
 * Stand-in for the ad server of the ad SDK (com.syrodex), under rfm/ on the stand-in server.
 * GET rfm/ad (the query of RFMAdRequest.getRequestString) answers {"ads":[...]}: the ads of
 * ads.json whose type, size (where the ad gives one) and video flag match the request, in the
 * file's order; app id "noad" gets no ads and app id "error" an HTTP 500. It also serves the VAST
 * document (rfm/vast.xml), a small media file (rfm/video.mp4), placeholder images (rfm/img/*.png,
 * one solid colour) and tracking URLs (rfm/track/<name>) that count their hits.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class AdServer {
    private static final Map<String, AtomicInteger> sHits = new ConcurrentHashMap<>();
    private static final int MEDIA_BYTES = 64 * 1024;

    private final JsonArray mAds;
    private final byte[] mVast;
    private final byte[] mImage;

    private AdServer(String base) throws IOException {
        mAds = new JsonParser().parse(read("ads.json", base)).getAsJsonObject().getAsJsonArray("ads");
        mVast = read("vast.xml", base).getBytes(StandardCharsets.UTF_8);
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, 0x1E88E5);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        mImage = png.toByteArray();
    }

    /** Serves the ad server under rfm/ and points the SDK's default ad server (syrodex.ad.server.url) at it. */
    static void register(HttpServer server) throws IOException {
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/rfm/";
        AdServer ads = new AdServer(base);
        server.createContext("/rfm/", ads::handle);
        System.setProperty("syrodex.ad.server.url", base);
    }

    /** How often the tracking URL rfm/track/<name> was hit. */
    public static int hits(String name) {
        AtomicInteger count = sHits.get(name);
        return count == null ? 0 : count.get();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/rfm/".length());
        if (path.equals("ad")) {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if ("error".equals(query.get("app"))) {
                StandInServer.sendJson(exchange, 500, "{\"error\":\"ad server error\"}");
                return;
            }
            JsonArray answer = new JsonArray();
            for (JsonElement element : mAds) {
                JsonObject ad = element.getAsJsonObject();
                if (!"noad".equals(query.get("app")) && matches(ad, "type", query) && matches(ad, "w", query)
                        && matches(ad, "h", query) && ad.has("video") == "1".equals(query.get("video"))) {
                    answer.add(ad);
                }
            }
            JsonObject body = new JsonObject();
            body.add("ads", answer);
            StandInServer.sendJson(exchange, 200, body.toString());
        } else if (path.equals("vast.xml")) {
            StandInServer.send(exchange, 200, "application/xml", mVast);
        } else if (path.equals("video.mp4")) {
            StandInServer.send(exchange, 200, "video/mp4", new byte[MEDIA_BYTES]);
        } else if (path.startsWith("img/")) {
            StandInServer.send(exchange, 200, "image/png", mImage);
        } else if (path.startsWith("track/")) {
            sHits.computeIfAbsent(path.substring("track/".length()), name -> new AtomicInteger()).incrementAndGet();
            StandInServer.send(exchange, 204, null, null);
        } else {
            StandInServer.send(exchange, 404, null, null);
        }
    }

    /** An ad without the key matches every request. */
    private static boolean matches(JsonObject ad, String key, Map<String, String> query) {
        return !ad.has(key) || ad.get(key).getAsString().equals(query.get(key));
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static String read(String name, String base) throws IOException {
        try (InputStream in = AdServer.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
        }
    }
}
