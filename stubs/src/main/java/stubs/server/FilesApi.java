package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the object storage the app uploads pictures to (Aliyun OSS, through its SDK in
 * ui/utils/ALYploadHelper) and for the image host it loads them from (UserCtl.getUrlPath). Both
 * follow the setting miaotu.server, so they land here, outside /api/:
 * - PUT /{bucket}/{key}, as the SDK sends an upload to an IP endpoint (path style), stores the
 *   body under the key and answers as OSS does: 200, an ETag (the quoted MD5 of the body) and a
 *   request id;
 * - GET /{key}, with or without an image style suffix such as "@!header" or "@!body", serves the
 *   stored object as it was uploaded (no resizing); a key that nothing uploaded is one of the
 *   pictures the seed's rows name (news, banners, varieties, companies...), which no endpoint
 *   uploads: those are plain one-colour placeholders (PNG data) in resources
 *   stubs/server/pictures/{key}; 404 when there is none;
 * - GET of a page the app opens on its server (YConstants: the registration agreement, the shop's
 *   home page): a plain HTML page, a title and a line of text.
 */
class FilesApi implements BackendServer.Api {
    private static final class StoredObject {
        final byte[] bytes;
        final String type;

        StoredObject(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    /** The pages the app opens on its server: path, title and text. */
    private static final String[][] PAGES = {
            {"agreement/register.html", "用户注册协议", "注册即表示您同意遵守本平台的用户注册协议。"},
            {"shop/index.html", "商城", "商城商品正在上架，敬请期待。"},
    };

    private final Map<String, StoredObject> objects = new ConcurrentHashMap<>();

    @Override
    public void register(BackendServer server) {
        server.onRaw("/", (exchange, s) -> {
            String method = exchange.getRequestMethod();
            if ("PUT".equals(method)) {
                put(exchange);
            } else if ("GET".equals(method)) {
                get(exchange);
            } else {
                BackendServer.send(exchange, 405, "text/plain", new byte[0]);
            }
        });
    }

    private void put(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int slash = path.indexOf('/', 1);
        byte[] body = BackendServer.readAll(exchange.getRequestBody());
        if (slash < 0 || slash == path.length() - 1) {
            BackendServer.send(exchange, 400, "text/plain", "no object key".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        objects.put(path.substring(slash + 1), new StoredObject(body, type == null ? "application/octet-stream" : type));
        exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
        exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        BackendServer.send(exchange, 200, "text/plain", new byte[0]);
    }

    private void get(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring(1);
        int style = key.lastIndexOf("@!");
        if (style >= 0) {
            key = key.substring(0, style);
        }
        for (String[] page : PAGES) {
            if (page[0].equals(key)) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[1]
                        + "</title></head><body><h1>" + page[1] + "</h1><p>" + page[2] + "</p></body></html>";
                BackendServer.send(exchange, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        StoredObject object = objects.get(key);
        if (object == null) {
            object = seeded(key);
        }
        if (object == null) {
            BackendServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BackendServer.send(exchange, 200, object.type, object.bytes);
    }

    /** A picture the seed names, from the resources, or null. */
    private static StoredObject seeded(String key) throws IOException {
        try (InputStream in = FilesApi.class.getResourceAsStream("/stubs/server/pictures/" + key)) {
            return in == null ? null : new StoredObject(BackendServer.readAll(in), "image/png");
        }
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
