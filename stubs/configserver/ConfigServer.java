// Stand-in for the game's config server (not the real service): a loopback HTTP server that
// answers the anti-addiction switch query with the switch it was started with.
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ConfigServer {
    private static final String SWITCH_PATH = "/antiAddictedSwitch";

    private final HttpServer server;
    private final boolean antiAddictedSwitch;

    private ConfigServer(HttpServer server, boolean antiAddictedSwitch) {
        this.server = server;
        this.antiAddictedSwitch = antiAddictedSwitch;
    }

    public static ConfigServer start(int port, boolean antiAddictedSwitch) {
        try {
            // Loopback only: the stand-in must not be reachable from other machines.
            HttpServer httpServer = HttpServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ConfigServer configServer = new ConfigServer(httpServer, antiAddictedSwitch);
            httpServer.createContext(SWITCH_PATH, configServer::handleSwitch);
            httpServer.start();
            return configServer;
        } catch (IOException e) {
            throw new UncheckedIOException("config server could not bind port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handleSwitch(HttpExchange exchange) throws IOException {
        try {
            // packageName and versionName are accepted but not checked: every app gets the
            // same switch.
            send(exchange, "{\"switch\":" + antiAddictedSwitch + "}");
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
