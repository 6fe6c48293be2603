// Stand-in replacement server for the app's gone backend: HTTP on 127.0.0.1, routing on the URL's last path segment.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The app's backend, replaced: answers every endpoint the app calls (protocol.md) from the JSON
 * files in the data directory and from what the app has sent since start (votes, contacts, news
 * deletions, sentiment scores, device registrations and locations), kept in memory.
 * <p>
 * Any path's last segment names the endpoint ("…/Rest/BackSrv.svc/CountriesList" → CountriesList);
 * POST with a JSON body (GET works too, query parameters become the body). Paths under /img/ give a
 * small PNG. Tests: {@code StubServer s = new StubServer(Paths.get("stubs/data")).start(8089); … s.stop();}
 */
public class StubServer {
    private static final byte[] PNG = png(16, 16, 0x9E9E9E);

    private final Path dataDir;
    private HttpServer server;
    private ExecutorService executor;
    private Api api;
    private int port;
    /** Print one line per request (main turns it on). */
    public boolean log = Boolean.getBoolean("stubserver.log");

    public StubServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    /** Loads the data (fresh state) and listens on 127.0.0.1:port (0 = any free port, see getPort()). */
    public StubServer start(int port) {
        try {
            Store store = new Store(dataDir);
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            this.port = server.getAddress().getPort();
            String base = "http://127.0.0.1:" + this.port + "/";
            api = new Api(store, v -> v.startsWith("/img/") ? base + v.substring(1) : v);
            server.createContext("/", this::serve);
            executor = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(executor);
            server.start();
            return this;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return port;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/img/")) {
                type = "image/png";
                out = PNG;
            } else {
                String name = path.replaceAll("/+$", "");
                name = name.substring(name.lastIndexOf('/') + 1);
                String body = read(ex.getRequestBody());
                Map<String, Object> request = Json.parseBody(body);
                String query = ex.getRequestURI().getRawQuery();
                if (query != null) {
                    for (String kv : query.split("&")) {
                        String[] p = kv.split("=", 2);
                        request.putIfAbsent(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
                    }
                }
                Map<String, String> headers = new HashMap<>();
                for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                    headers.put(h.getKey(), h.getValue().isEmpty() ? "" : h.getValue().get(0));
                }
                Object reply;
                synchronized (api) {
                    reply = api.handle(name, request, headers);
                    if (reply == null) {
                        code = 404;
                        out = Json.write(Api.m("ErrorDesc", "Unknown endpoint " + name)).getBytes(StandardCharsets.UTF_8);
                    } else if (reply instanceof Api.Raw) {
                        type = ((Api.Raw) reply).type;
                        out = ((Api.Raw) reply).text.getBytes(StandardCharsets.UTF_8);
                    } else {
                        out = api.write(reply).getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = Json.write(Api.m("ErrorDesc", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        if (log) {
            System.out.println(ex.getRequestMethod() + " " + path + " -> " + code);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A w x h PNG of one RGB colour. */
    static byte[] png(int w, int h, int rgb) {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, k = 0; y < h; y++) {
            raw[k++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                raw[k++] = (byte) (rgb >> 16);
                raw[k++] = (byte) (rgb >> 8);
                raw[k++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        int n = deflater.deflate(buf);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(o, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(o, "IDAT", Arrays.copyOf(buf, n));
        chunk(o, "IEND", new byte[0]);
        return o.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream o, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        o.write(t, 0, 4);
        o.write(data, 0, data.length);
        o.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            b.write(buf, 0, n);
        }
        return b.toString("UTF-8");
    }

    /** Port 8089 (or a[0]), data directory stubs/data (or a[1]); runs until killed. */
    public static void main(String[] a) throws Exception {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 8089;
        Path dir = Paths.get(a.length > 1 ? a[1] : "stubs/data");
        StubServer s = new StubServer(dir);
        s.log = true;
        s.start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Stub server on http://127.0.0.1:" + s.getPort() + "/ (data " + dir.toAbsolutePath() + ")");
        Thread.currentThread().join();
    }
}
