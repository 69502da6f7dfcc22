// Stands in for the app's backend: the HTTP side, answering every host by path alone.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/** Start with {@code java backend.Server PORT}; tests use {@link #start(int)} (0 = a free port), {@link #port()}, {@link #stop()}. */
public final class Server {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final String COOKIE = "PHPSESSID";

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Api api;

    private Server(HttpServer http, Api api) {
        this.http = http;
        this.api = api;
    }

    public static void main(String[] args) throws IOException {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend listening on 127.0.0.1:" + s.port());
    }

    public static Server start(int port) throws IOException {
        Server s = new Server(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0),
                new Api(Files.createTempDirectory("backend-files")));
        s.http.createContext("/", s::handle);
        s.http.setExecutor(s.pool);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (Stream<Path> files = Files.walk(api.root)) {
            files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().trim();
            Path file = api.file(path);
            if (ex.getRequestMethod().equals("GET") && file != null) {
                String name = file.getFileName().toString();
                send(ex, name.endsWith(".png") ? "image/png" : name.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream",
                        Files.readAllBytes(file));
                return;
            }
            Api.Req req = new Api.Req();
            String[] seg = path.replaceFirst("^/index\\.php/", "/").substring(1).split("/");
            boolean inApi = seg[0].equals("Api") && seg.length >= 3;
            int from = inApi ? 3 : seg.length;
            String route = inApi ? seg[1] + "/" + seg[2] : String.join("/", seg);
            for (int i = from; i + 1 < seg.length; i += 2) req.p.put(seg[i], seg[i + 1]);
            form(ex.getRequestURI().getRawQuery(), req);
            read(ex, req);
            Object out;
            try {
                out = api.call(route, req);
            } catch (Api.Fail f) {
                out = new Api.Reply(0, f.getMessage(), null);
            }
            if (req.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + req.setCookie + "; Path=/");
            if (out instanceof Api.Html h) send(ex, "text/html; charset=utf-8", h.body().getBytes(StandardCharsets.UTF_8));
            else send(ex, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, "application/json; charset=utf-8", GSON.toJson(new Api.Reply(0, "服务器错误", null)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }

    /** Reads the session cookie and the body, url-encoded or multipart. */
    private static void read(HttpExchange ex, Api.Req req) throws IOException {
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        Matcher c = Pattern.compile(COOKIE + "=([^;\\s]+)").matcher(cookies == null ? "" : cookies);
        if (c.find()) req.cookie = c.group(1);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && b.find()) multipart(body, b.group(1), req);
        else form(new String(body, StandardCharsets.UTF_8), req);
    }

    private static void form(String s, Api.Req req) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) req.p.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void multipart(byte[] body, String boundary, Api.Req req) {
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, mark, 0);
        while (at >= 0) {
            int start = at + mark.length + 2;
            int next = indexOf(body, mark, start);
            int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || split < 0 || split > next) break;
            String head = new String(body, start, split - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, split + 4, Math.max(split + 4, next - 2));
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name != null && file == null) req.p.put(name, new String(content, StandardCharsets.UTF_8));
            else if (name != null && content.length > 0) req.files.put(name, new Api.Upload(file, content));
            at = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (in[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
