package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

/**
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on the JDK's
 * com.sun.net.httpserver, on a free loopback port, holding its data in memory (Store). Every
 * endpoint answers the envelope {"errorNo", "errorContent", "content"} that the app's
 * controllers (ui/control/*Ctl) parse. The app is pointed at it by the system property
 * miaotu.server (BaseCtl.serverUrl), which start() sets.
 */
public class BackendServer {
    static final Logger LOG = Logger.getLogger("stubs.server");
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One endpoint: gets the request, returns the content of a successful envelope. */
    public interface Handler {
        JsonElement handle(Request request) throws ApiError;
    }

    /** One area of the backend: registers its endpoints. */
    public interface Api {
        void register(BackendServer server);
    }

    private final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<String> prefixRoutes = new ArrayList<>();
    private final Map<String, HttpRoute> rawRoutes = new HashMap<>();
    private HttpServer http;
    private String url;

    /** A route that answers the raw exchange (images, uploads, outside hosts): no envelope. */
    public interface HttpRoute {
        void handle(HttpExchange exchange, BackendServer server) throws IOException;
    }

    public BackendServer() {
        Api[] apis = {new UserApi(), new ProductApi(), new SeedingApi(), new TopicApi(), new ActivityApi(),
                new InformationApi(), new CompanyApi(), new RecruitApi(), new QuestionApi(), new GoodsApi(),
                new FilesApi(), new ChatApi()};
        for (Api api : apis) {
            api.register(this);
        }
    }

    /**
     * The server of this JVM: started on first use, its base URL (http://127.0.0.1:port) put in
     * the system property miaotu.server, where the app's URL setting reads it.
     */
    public static synchronized String startShared() throws IOException {
        String url = System.getProperty("miaotu.server");
        if (url == null) {
            url = new BackendServer().start();
            System.setProperty("miaotu.server", url);
        }
        return url;
    }

    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        return url;
    }

    /** The base URL the server answers on (http://127.0.0.1:port), once started. */
    public String url() {
        return url;
    }

    public Store store() {
        return store;
    }

    /** Registers an endpoint under its path below /api/, e.g. "registerAndLogin/login". */
    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Registers an endpoint whose path ends in a parameter, e.g. "Forum/ignoreQuestion/". */
    public void onPrefix(String prefix, Handler handler) {
        routes.put(prefix, handler);
        prefixRoutes.add(prefix);
    }

    /** Registers a raw route for paths starting with the prefix (outside /api/); the longest prefix that fits wins. */
    public void onRaw(String prefix, HttpRoute route) {
        rawRoutes.put(prefix, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                serveApi(exchange, path.substring("/api/".length()));
                return;
            }
            String prefix = null;
            for (String raw : rawRoutes.keySet()) {
                if (path.startsWith(raw) && (prefix == null || raw.length() > prefix.length())) {
                    prefix = raw;
                }
            }
            if (prefix != null) {
                rawRoutes.get(prefix).handle(exchange, this);
                return;
            }
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            LOG.warning("stand-in failed on " + exchange.getRequestURI() + ": " + e);
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void serveApi(HttpExchange exchange, String path) throws IOException {
        Handler handler = routes.get(path);
        String pathParam = null;
        if (handler == null) {
            for (String prefix : prefixRoutes) {
                if (path.startsWith(prefix)) {
                    handler = routes.get(prefix);
                    pathParam = path.substring(prefix.length());
                }
            }
        }
        if (handler == null) {
            send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject envelope = new JsonObject();
        try {
            Request request = new Request(this, exchange, readAll(exchange.getRequestBody()), pathParam);
            JsonElement content;
            synchronized (store) {
                content = handler.handle(request);
            }
            envelope.addProperty("errorNo", 0);
            envelope.addProperty("errorContent", "");
            envelope.add("content", content == null ? new JsonObject() : content);
        } catch (ApiError e) {
            envelope.addProperty("errorNo", e.code);
            envelope.addProperty("errorContent", e.getMessage());
            envelope.add("content", new JsonObject());
        }
        send(exchange, 200, "application/json;charset=UTF-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
