/*
 * Stand-in for the servers this project talks to and that can't be had here: a small HTTP server
 * on a free loopback port. It answers the connectivity library's internet check (HTTP 204).
 * Tests and the start command call start(), which also points the code's settings at it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StandInServer {
    private static StandInServer sRunning;

    private final HttpServer mServer;
    /** When false, the connectivity check answers 503, as when the internet is gone. */
    public volatile boolean internetReachable = true;

    private StandInServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/generate_204", exchange -> send(exchange, internetReachable ? 204 : 503, null, null));
        AdServer.register(mServer);
        AppServer.register(mServer);
        mServer.start();
    }

    /** Starts the stand-in once per process (the code reads its settings once) and sets the settings. */
    public static synchronized StandInServer start() throws IOException {
        if (sRunning == null) {
            sRunning = new StandInServer(0);
            System.setProperty("connectivity.check.url", sRunning.url() + "generate_204");
            System.setProperty("missu.server.url", sRunning.url() + "v3/");
            System.setProperty("missu.vote.token.url", sRunning.url() + "vote/getvotetoken");
            System.setProperty("missu.pages.url", sRunning.url() + "pages/");
            System.setProperty("missu.vote.page.url", sRunning.url() + "site/vote");
            System.setProperty("missu.games.url", sRunning.url() + "site/games");
            System.setProperty("missu.stickers.url", sRunning.url() + "site/stickers");
            System.setProperty("missu.store.url", sRunning.url() + "site/store?id=");
            // The phone's VM: Retrofit then hands its answers to the main thread, as on the phone.
            System.setProperty("java.vm.name", "Dalvik");
        }
        return sRunning;
    }

    public static synchronized void stop() {
        if (sRunning != null) {
            sRunning.mServer.stop(0);
            sRunning = null;
        }
    }

    /** The base URL, with its trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        if (contentType != null) exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    static void sendJson(HttpExchange exchange, int code, String json) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = start();
        System.out.println("stand-in server at " + server.url());
        Thread.currentThread().join();
    }
}
