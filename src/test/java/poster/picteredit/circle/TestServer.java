package poster.picteredit.circle;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;

import localserver.LocalServer;

/**
 * Starts the local replacement server once per test JVM and points the app's fixed hosts at it
 * through the RxHttp stand-in's setting (rxhttp.hosts).
 */
public final class TestServer {
    private static HttpServer server;

    public static synchronized int start() throws IOException {
        if (server == null) {
            server = LocalServer.start(0, new File("stubs/server-data"));
            String local = "127.0.0.1:" + server.getAddress().getPort();
            System.setProperty("rxhttp.hosts", "203.0.113.10=" + local + ",aip.baidubce.com=" + local);
        }
        return server.getAddress().getPort();
    }
}
