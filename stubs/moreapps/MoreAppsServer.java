// Stand-in for the More apps server that the tabs (TokanData.CallAPI) ask: a small HTTP server on
// this machine (JDK's com.sun.net.httpserver) that answers GET /exit_19/<appID> with the JSON file
// <appID>.json of its data folder (sample: stubs/moreapps/data), and 404 for an unknown app ID.
package moreapps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public class MoreAppsServer {
    private final HttpServer server;
    private final File dataDir;
    private final AtomicInteger requests = new AtomicInteger();

    private MoreAppsServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/exit_19/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
    }

    /** Starts a server on the loopback address at port (0 picks a free one) over dataDir. */
    public static MoreAppsServer start(int port, File dataDir) throws IOException {
        MoreAppsServer s = new MoreAppsServer(port, dataDir);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Requests under /exit_19/ answered so far. */
    public int getRequestCount() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        String appID = exchange.getRequestURI().getPath().substring("/exit_19/".length());
        File file = new File(dataDir, appID + ".json");
        int status;
        byte[] body;
        if (!"GET".equals(exchange.getRequestMethod())) {
            status = 405;
            body = new byte[0];
        } else if (appID.matches("[A-Za-z0-9_][A-Za-z0-9._-]*") && file.isFile()) {
            status = 200;
            body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            status = 404;
            body = new byte[0];
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
