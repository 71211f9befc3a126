// Stand-in for the SDK's servers, which can't be had here: one HTTPS server on 127.0.0.1:443
// that answers the host names it is started with. stubs/hosts points the SDK's host names at
// this machine, and the build makes the keystore that SSLContext.getDefault() serves and trusts.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Set;

import javax.net.ssl.SSLContext;

public class SdkServer implements AutoCloseable {
    private final Set<String> hosts;
    private final HttpsServer server;

    /** Starts serving; each GET on one of hosts gets 200 and a JSON of its host and path, others 404. */
    public SdkServer(String... hosts) throws IOException, GeneralSecurityException {
        this.hosts = Set.of(hosts);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", this::answer);
        server.start();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        byte[] body = ("{\"host\":\"" + host + "\",\"path\":\"" + exchange.getRequestURI().getPath() + "\"}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(hosts.contains(host) ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Stops serving. */
    @Override
    public void close() {
        server.stop(0);
    }
}
