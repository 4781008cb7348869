package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One call to the backend stand-in: its JSON body (an empty, "null" or non-JSON body counts as
 * {}), query, path parameter and the user its Authorization header names.
 */
public class Request {
    public final BackendServer server;
    public final Store store;
    public final String pathParam;
    private final JsonObject body;
    private final Map<String, String> query = new HashMap<>();
    private final String authorization;

    Request(BackendServer server, HttpExchange exchange, byte[] raw, String pathParam) {
        this.server = server;
        this.store = server.store();
        this.pathParam = pathParam;
        this.authorization = exchange.getRequestHeaders().getFirst("Authorization");
        JsonObject parsed = new JsonObject();
        try {
            JsonElement e = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                parsed = e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // not JSON (an empty form): no fields
        }
        this.body = parsed;
        String q = exchange.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public JsonObject body() {
        return body;
    }

    public String query(String key) {
        return query.get(key);
    }

    /** A field as int: a number or numeric string; missing, null or not a number gives 0 ('not given'). */
    public int i(String key) {
        return Json.i(body, key);
    }

    public double d(String key) {
        return Json.d(body, key);
    }

    /** A field as text: missing, null or blank gives null. */
    public String s(String key) {
        return Json.s(body, key);
    }

    /** The user row the Authorization header names (base64 of {"user_name","authorization_code"}), or null. */
    public JsonObject authUser() {
        if (authorization == null || authorization.isEmpty()) {
            return null;
        }
        try {
            JsonObject a = new JsonParser().parse(new String(Base64.getDecoder().decode(authorization.trim()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            String name = Json.s(a, "user_name");
            String token = Json.s(a, "authorization_code");
            for (JsonObject u : store.table("user").all()) {
                if (name != null && token != null && name.equals(Json.s(u, "user_name"))
                        && token.equals(Json.s(u, "authorization"))) {
                    return u;
                }
            }
        } catch (RuntimeException ignored) {
            // a header that does not decode names nobody
        }
        return null;
    }

    /** The signed-in user, or error 401 when the call carries no valid Authorization. */
    public JsonObject requireUser() throws ApiError {
        JsonObject u = authUser();
        if (u == null) {
            throw new ApiError(401, "请先登录");
        }
        return u;
    }

    /** Checks that the signed-in user is the one with this id (a user acting on their own data). */
    public JsonObject requireOwner(int userId) throws ApiError {
        JsonObject u = requireUser();
        if (Json.i(u, "user_id") != userId) {
            throw new ApiError(403, "无权操作他人的数据");
        }
        return u;
    }

    /**
     * The user the call acts for: the one the body's field `key` names, who must be the signed-in
     * user; where the body names none, the signed-in user (the app names its user on every call in
     * the Authorization header).
     */
    public JsonObject caller(String key) throws ApiError {
        return i(key) == 0 ? requireUser() : requireOwner(i(key));
    }

    /** Page `page` (from 0) of `num` rows (10 when not given). */
    public JsonArray page(List<JsonObject> rows) {
        int num = i("num") > 0 ? i("num") : 10;
        int from = Math.max(0, i("page")) * num;
        JsonArray out = new JsonArray();
        for (int k = from; k < rows.size() && k < from + num; k++) {
            out.add(rows.get(k));
        }
        return out;
    }
}
