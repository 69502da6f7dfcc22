// Stands in for the app's backend: the HTTP side, answering every host by path alone, plain or https through CONNECT.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Start with {@code java backend.Server PORT}; tests use {@link #start(int)} (0 = a free port), {@link #port()}, {@link #stop()}.
 * The port is a proxy for the app: plain requests go on to the HTTP server; a CONNECT is answered and its TLS ended
 * here with the key in {@link #KEYSTORE}, whose certificate names every backend host (made once, then kept).
 */
public final class Server {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final String COOKIE = "PHPSESSID";
    /** The key and certificate; the app trusts it through javax.net.ssl.trustStore (pom.xml's surefire settings). */
    private static final Path KEYSTORE = Path.of("target", "backend-tls.p12");
    private static final String PASSWORD = "changeit";
    /** Every host the app's URLs name (src/main/java), each in the certificate's SubjectAltNames. */
    private static final String HOSTS = "api.example app-server.example app.example files.example img.example media.example"
            + " server.example task.example tasks.example task.app.example task.invite.example task.service.example";

    private final HttpServer http;
    private final ServerSocket proxy;
    private final SSLContext tls;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Api api;

    private Server(HttpServer http, ServerSocket proxy, SSLContext tls, Api api) {
        this.http = http;
        this.proxy = proxy;
        this.tls = tls;
        this.api = api;
    }

    /** {@code keystore} as the argument only makes {@link #KEYSTORE} if it is missing (the build does, before the tests). */
    public static void main(String[] args) throws IOException {
        if (args.length > 0 && args[0].equals("keystore")) {
            tls();
            return;
        }
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend listening on 127.0.0.1:" + s.port() + " (http, and https through CONNECT; trust store "
                + KEYSTORE.toAbsolutePath() + ", password " + PASSWORD + ")");
    }

    public static Server start(int port) throws IOException {
        InetAddress local = InetAddress.getLoopbackAddress();
        Server s = new Server(HttpServer.create(new InetSocketAddress(local, 0), 0), new ServerSocket(port, 50, local), tls(),
                new Api(Files.createTempDirectory("backend-files")));
        s.http.createContext("/", s::handle);
        s.http.setExecutor(s.pool);
        s.http.start();
        s.pool.execute(s::accept);
        return s;
    }

    public int port() {
        return proxy.getLocalPort();
    }

    public void stop() {
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        pool.shutdownNow();
        try (Stream<Path> files = Files.walk(api.root)) {
            files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    /** Makes the key pair and its certificate with the JDK's keytool unless they exist; loads them for the TLS side. */
    private static SSLContext tls() throws IOException {
        try {
            if (!Files.exists(KEYSTORE)) {
                Files.createDirectories(KEYSTORE.toAbsolutePath().getParent());
                Path made = KEYSTORE.resolveSibling("backend-tls-" + ProcessHandle.current().pid() + ".p12");
                String san = "SAN=dns:" + HOSTS.replace(" ", ",dns:");
                Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                        "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=backend",
                        "-ext", san, "-storetype", "PKCS12", "-keystore", made.toString(), "-storepass", PASSWORD).inheritIO().start();
                if (p.waitFor() != 0) throw new IOException("keytool failed");
                Files.move(made, KEYSTORE, StandardCopyOption.ATOMIC_MOVE);
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(KEYSTORE)) {
                keys.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    private void accept() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                pool.execute(() -> tunnel(client));
            } catch (IOException ignored) {
            }
        }
    }

    /** One connection to the proxy port: a CONNECT gets 200 and TLS, then both kinds are piped to the HTTP server. */
    private void tunnel(Socket client) {
        try (Socket back = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int b, last = 0; last != 0x0d0a0d0a && (b = in.read()) >= 0; last = last << 8 | b) head.write(b);
            Socket front = client;
            if (head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ")) {
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                SSLSocket s = (SSLSocket) tls.getSocketFactory().createSocket(client, null, client.getPort(), true);
                s.setUseClientMode(false);
                front = s;
            } else {
                back.getOutputStream().write(head.toByteArray());
            }
            Socket from = front;
            pool.execute(() -> pipe(back, from));
            pipe(from, back);
        } catch (IOException e) {
            close(client);
        }
    }

    /** Copies one way until either side ends, then closes both. */
    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ignored) {
        } finally {
            close(from);
            close(to);
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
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
