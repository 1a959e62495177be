// Stands in for the app's backend: HTTP server, routing, response envelope and token auth.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every API call is a POST with a JSON body to a path such as {@code auth/sendVerifyCode}; the user comes from the
 * {@code X-Token} header. Answers are {@code {"code":200,"msg":"ok","data":...}} (see {@link #envelope}).
 * weather/lookupCity and weather/now stand in for the weather service and answer unwrapped (see UserApi).
 * GET /files/NAME serves uploads (and plain placeholder images for the seed's "seed-*" names);
 * GET /pages/notice/ID serves a notice as HTML.
 */
public final class Server {
    /** Envelope: the one place its field names and the success code are written. */
    static final int OK = 200;
    static final String CODE = "code", MSG = "msg", DATA = "data";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** A handler gets the request and returns the payload (or throws {@link State.ApiError}). */
    interface H {
        JsonElement run(Req r);
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final State st;
    private final Map<String, H> routes = new HashMap<>(), rawRoutes = new HashMap<>();

    private Server(HttpServer http, String seedText) {
        this.http = http;
        st = new State("http://127.0.0.1:" + http.getAddress().getPort(), seedText);
        UserApi.routes(routes);
        CatalogApi.routes(routes);
        ShopApi.routes(routes);
        OrderApi.routes(routes);
        UserApi.weatherRoutes(rawRoutes);
        http.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
    }

    /** Starts on 127.0.0.1; port 0 takes any free port. */
    public static Server start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            Server server = new Server(http, readSeed());
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend listening on http://127.0.0.1:" + s.port() + "/");
    }

    /** The SMS code last sent to this phone (also printed to stdout), or null. */
    public String lastCode(String phone) { return st.lastCode(phone); }

    /** Approves the engineer application of the user with this phone (the operators' review). */
    public boolean approveEngineer(String phone) { return st.approveEngineer(phone); }

    /** Marks everything due on an order as paid (the payment provider's notification; app and scan pay). */
    public boolean markPaid(int orderId) { return st.markPaid(orderId); }

    /** Dispatches a waiting service order to an engineer (the operators' dispatch); the engineer then accepts it. */
    public boolean dispatchOrder(int orderId, String engineerPhone) { return st.dispatchOrder(orderId, engineerPhone); }

    /** Seed file: System property firefly.seed, else stubs/server/seed.json under the working directory. */
    static String readSeed() throws IOException {
        String p = System.getProperty("firefly.seed");
        Path path = Path.of(p != null ? p : "stubs/server/seed.json");
        return Files.readString(path, StandardCharsets.UTF_8);
    }

    static String envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty(CODE, code);
        o.addProperty(MSG, msg);
        o.add(DATA, data == null ? JsonNull.INSTANCE : data);
        return GSON.toJson(o);
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (ex.getRequestMethod().equals("GET")) {
                serveGet(ex, path);
                return;
            }
            String out;
            H raw = rawRoutes.get(path);
            if (raw != null) {
                synchronized (st) {
                    out = GSON.toJson(raw.run(new Req(st, parse(body), null)));
                }
                send(ex, 200, "application/json; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
                return;
            }
            try {
                synchronized (st) {
                    out = envelope(OK, "ok", dispatch(ex, path, body));
                }
            } catch (State.ApiError e) {
                out = envelope(e.code, e.getMessage(), null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                out = envelope(500, "服务器错误：" + e, null);
            }
            send(ex, 200, "application/json; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement dispatch(HttpExchange ex, String path, byte[] body) {
        String token = ex.getRequestHeaders().getFirst("X-Token");
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (path.equals("Common/uploadImage")) {
            Req r = new Req(st, new JsonObject(), token);
            return upload(r, type == null ? "" : type, body);
        }
        H h = routes.get(path);
        if (h == null) throw State.fail(404, "接口不存在：" + path);
        return h.run(new Req(st, parse(body), token));
    }

    private static JsonObject parse(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        JsonElement parsed = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        return parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
    }

    /** Multipart upload: keeps the first part that has a file name and answers its URL under /files/. */
    private JsonElement upload(Req r, String type, byte[] body) {
        r.user();
        int b = type.indexOf("boundary=");
        if (b < 0) throw State.fail(400, "请上传文件");
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        int at = 0;
        while ((at = raw.indexOf(boundary, at)) >= 0) {
            int headEnd = raw.indexOf("\r\n\r\n", at);
            if (headEnd < 0) break;
            String head = raw.substring(at, headEnd);
            int end = raw.indexOf("\r\n" + boundary, headEnd + 4);
            if (end < 0) break;
            int fn = head.indexOf("filename=\"");
            if (fn >= 0) {
                String original = head.substring(fn + 10, head.indexOf('"', fn + 10));
                String name = st.nextId("file") + "-" + original.replaceAll("[^A-Za-z0-9._-]", "_");
                String ct = "application/octet-stream";
                for (String line : head.split("\r\n"))
                    if (line.toLowerCase().startsWith("content-type:")) ct = line.substring(13).trim();
                st.files.put(name, raw.substring(headEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1));
                st.fileTypes.put(name, ct);
                return State.o("url", st.base + "/files/" + name);
            }
            at = end + 2;
        }
        throw State.fail(400, "请上传文件");
    }

    private void serveGet(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("files/")) {
            String name = path.substring(6);
            byte[] data;
            synchronized (st) {
                data = st.files.get(name);
            }
            if (data != null) {
                send(ex, 200, st.fileTypes.get(name), data);
                return;
            }
            if (name.startsWith("seed-")) {
                send(ex, 200, "image/png", placeholder(name));
                return;
            }
        } else if (path.startsWith("pages/notice/")) {
            JsonObject n = st.notices.get(State.code(path.substring(13)));
            if (n != null) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + State.s(n, "title")
                        + "</title></head><body><h2>" + State.s(n, "title") + "</h2><p>" + State.s(n, "author") + " "
                        + State.s(n, "publish_time") + "</p>" + State.s(n, "content") + "</body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** A plain solid-colour square, its colour taken from the name. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x808080 | (name.hashCode() & 0x7f7f7f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        ex.getResponseBody().write(data);
    }

    /** One request: its JSON body, the state and the caller's token. */
    static final class Req {
        final State st;
        final JsonObject b;
        final String token;

        Req(State st, JsonObject b, String token) {
            this.st = st;
            this.b = b;
            this.token = token == null ? "" : token;
        }

        boolean has(String k) { return State.present(b, k); }

        int i(String k) { return State.i(b, k); }

        String s(String k) { return State.s(b, k); }

        JsonArray a(String k) { return State.arr(b, k); }

        JsonObject userOrNull() {
            Integer id = st.tokens.get(token);
            return id == null ? null : st.user(id);
        }

        /** The token's user; fails with 401 when the caller is not logged in. */
        JsonObject user() {
            JsonObject u = userOrNull();
            if (u == null) throw State.fail(401, "请先登录");
            return u;
        }

        int uid() { return State.i(user(), "id"); }

        /** The token's user, who must be an engineer. */
        JsonObject engineer() {
            JsonObject u = user();
            if (!State.b(u, "is_engineer")) throw State.fail(403, "您还不是工程师");
            return u;
        }

        /** One page of a list: page (1-based) and size or num; without page the whole list. */
        JsonObject page(java.util.List<? extends JsonElement> all) {
            int size = has("size") ? i("size") : has("num") ? i("num") : has("page") ? 20 : Math.max(all.size(), 1);
            int page = Math.max(1, has("page") ? i("page") : 1);
            int from = Math.min(all.size(), (page - 1) * Math.max(size, 0)), to = Math.min(all.size(), from + Math.max(size, 0));
            return State.o("list", new java.util.ArrayList<>(all.subList(from, to)), "total", all.size());
        }

        static JsonPrimitive done() { return new JsonPrimitive("ok"); }
    }
}
