/*
 * Local replacement for the servers the app calls (not reachable from here; no run or test may
 * call them): the ad-config and policy API under entity.ApiConfig.baseUrl and the Baidu AIP body
 * segmentation service that bodyseg.BodySegmenter calls. Point the app at it with the RxHttp stub's
 * setting, e.g. -Drxhttp.hosts=203.0.113.10=127.0.0.1:8080,aip.baidubce.com=127.0.0.1:8080
 *
 * Start: java -cp <classes> localserver.LocalServer [port] [data folder]   (defaults 8080, stubs/server-data)
 * or LocalServer.start(port, dataFolder) from a test (port 0 picks a free one).
 *
 * Endpoints (matched on the end of the path, so any prefix such as /m/ works):
 *   api/queryConfigByKey  param key      -> <data>/queryConfigByKey/<key>.json
 *   api/getPolicyInfo     param umengid  -> <data>/getPolicyInfo/<umengid>.json
 *   <anything>/<name>.html               -> <data>/pages/<name>.html (the policy pages)
 *   oauth/2.0/token       grant_type=client_credentials, client_id, client_secret -> access_token
 *   body_seg              access_token, image (Base64) -> foreground: PNG (Base64) whose background,
 *                         the region of the border colour reached from the border, is transparent.
 * A missing data file answers 404.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class LocalServer {

    /** Largest RGB distance from the border colour that still counts as background. */
    private static final int THRESHOLD = 60;

    private final File data;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    private LocalServer(File data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server-data");
        HttpServer server = start(port, data);
        System.out.println("LocalServer on port " + server.getAddress().getPort() + ", data " + data.getAbsolutePath());
    }

    /** Starts the server on 127.0.0.1; stop it with stop(0). */
    public static HttpServer start(int port, File data) throws IOException {
        LocalServer local = new LocalServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", local::handle);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "LocalServer");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            if (path.endsWith("/api/queryConfigByKey")) {
                sendFile(exchange, "queryConfigByKey", params.get("key"), ".json", "application/json");
            } else if (path.endsWith("/api/getPolicyInfo")) {
                sendFile(exchange, "getPolicyInfo", params.get("umengid"), ".json", "application/json");
            } else if (path.endsWith("/oauth/2.0/token")) {
                send(exchange, 200, "application/json", token(params));
            } else if (path.endsWith("/body_seg")) {
                send(exchange, 200, "application/json", bodySeg(params));
            } else if (path.endsWith(".html")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                sendFile(exchange, "pages", name.substring(0, name.length() - 5), ".html", "text/html; charset=utf-8");
            } else {
                send(exchange, 404, "text/plain", "Not found");
            }
        } finally {
            exchange.close();
        }
    }

    private String token(Map<String, String> params) {
        if (!"client_credentials".equals(params.get("grant_type"))) {
            return "{\"error\":\"unsupported_grant_type\",\"error_description\":\"The authorization grant type is not supported\"}";
        }
        if (isEmpty(params.get("client_id")) || isEmpty(params.get("client_secret"))) {
            return "{\"error\":\"invalid_client\",\"error_description\":\"unknown client id\"}";
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return "{\"access_token\":\"" + token + "\",\"expires_in\":2592000}";
    }

    private String bodySeg(Map<String, String> params) throws IOException {
        // Tokens live only in this server's memory and are never checked against expires_in, so
        // one stays valid for as long as this instance runs; Baidu's service refuses a token once
        // it has expired, while here one issued before a new start() is refused with code 110.
        if (!tokens.contains(params.get("access_token"))) {
            return error(110, "Access token invalid or no longer valid");
        }
        String image = params.get("image");
        if (isEmpty(image)) {
            return error(216101, "param[image] not exist");
        }
        BufferedImage source;
        try {
            source = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(image)));
        } catch (IllegalArgumentException e) {
            source = null;
        }
        if (source == null) {
            return error(216201, "image format error");
        }
        StringBuilder json = new StringBuilder("{\"log_id\":").append(System.nanoTime());
        String type = params.get("type");
        // Baidu's service, when type is absent, answers with labelmap, scoremap and foreground;
        // this stub only ever returns foreground and ignores the other names in type.
        if (type == null || type.contains("foreground")) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(removeBackground(source), "png", png);
            json.append(",\"foreground\":\"").append(Base64.getEncoder().encodeToString(png.toByteArray())).append('"');
        }
        return json.append('}').toString();
    }

    /**
     * The border colour is the most frequent (coarsely binned) colour on the image border. Pixels
     * near that colour that connect to the border are flooded and made transparent.
     */
    static BufferedImage removeBackground(BufferedImage source) {
        // Baidu's service finds people with a trained model, while this stub clears only pixels
        // within THRESHOLD of the most common border colour that connect to the border, so a
        // person against a busy background, or one whose colour touches the border, is not cut out
        // the way the service would.
        int w = source.getWidth(), h = source.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        int[] px = source.getRGB(0, 0, w, h, null, 0, w);
        Map<Integer, Integer> bins = new HashMap<>();
        int best = 0, bestCount = 0;
        for (int i = 0; i < w * h; i++) {
            int x = i % w, y = i / w;
            if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                int bin = px[i] & 0xE0E0E0;
                int count = bins.merge(bin, 1, Integer::sum);
                if (count > bestCount) {
                    bestCount = count;
                    best = px[i];
                }
            }
        }
        boolean[] background = new boolean[w * h];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int i = 0; i < w * h; i++) {
            int x = i % w, y = i / w;
            if ((x == 0 || y == 0 || x == w - 1 || y == h - 1) && near(px[i], best)) {
                background[i] = true;
                queue.add(i);
            }
        }
        while (!queue.isEmpty()) {
            int i = queue.poll(), x = i % w, y = i / w;
            int[] next = {x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, y > 0 ? i - w : -1, y < h - 1 ? i + w : -1};
            for (int n : next) {
                if (n >= 0 && !background[n] && near(px[n], best)) {
                    background[n] = true;
                    queue.add(n);
                }
            }
        }
        for (int i = 0; i < w * h; i++) {
            px[i] = background[i] ? 0 : px[i];
        }
        out.setRGB(0, 0, w, h, px, 0, w);
        return out;
    }

    private static boolean near(int a, int b) {
        int dr = (a >> 16 & 255) - (b >> 16 & 255), dg = (a >> 8 & 255) - (b >> 8 & 255), db = (a & 255) - (b & 255);
        return dr * dr + dg * dg + db * db <= THRESHOLD * THRESHOLD;
    }

    private static String error(int code, String msg) {
        return "{\"error_code\":" + code + ",\"error_msg\":\"" + msg + "\"}";
    }

    private void sendFile(HttpExchange exchange, String folder, String name, String ext, String type) throws IOException {
        File file = name == null || !name.matches("[A-Za-z0-9_\\-][A-Za-z0-9._\\-]*") ? null : new File(new File(data, folder), name + ext);
        if (file == null || !file.isFile()) {
            send(exchange, 404, "text/plain", "Not found");
        } else {
            send(exchange, 200, type, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
