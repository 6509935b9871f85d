package testing;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * An HTTP server on 127.0.0.1 in the place of the servers the SDK parts talk to: it answers each
 * path with a set reply and records every request as "METHOD path?query".
 */
public final class LocalServer implements AutoCloseable {
    private final HttpServer server;
    public final List<String> requests = new ArrayList<String>();

    public LocalServer() {
        try {
            // Port 0 picks a free port. A backlog of 0 uses the system default.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public LocalServer reply(String path, int status, byte[] body) {
        // Each path can be given only once, because HttpServer rejects a second context on the
        // same path.
        server.createContext(path, exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            synchronized (requests) {
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                        + (query == null ? "" : "?" + query));
                // Wakes await() as each request is recorded.
                requests.notifyAll();
            }
            // The request body is read before replying.
            exchange.getRequestBody().readAllBytes();
            // A length of -1 tells HttpServer there is no body. A length of 0 would mean chunked.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        return this;
    }

    /** Waits, five seconds at most, until the server has had this many requests. */
    public List<String> await(int count) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        synchronized (requests) {
            while (requests.size() < count && System.nanoTime() < end) {
                // The 100 ms wait rechecks the deadline even if no request arrives.
                requests.wait(100);
            }
            return new ArrayList<String>(requests);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
