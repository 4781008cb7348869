package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The backend stand-in's data, in memory: one table of JSON rows per entity, each row keyed by
 * an int id that the table assigns. Seed files (resources stubs/server/*.json) hold only what no
 * endpoint creates. Callers hold the store's lock (BackendServer runs each call under it).
 */
public class Store {
    private final Map<String, Table> tables = new HashMap<>();

    /** The table of this name; idKey is the row field that holds the id (set on first use). */
    public Table table(String name, String idKey) {
        Table t = tables.get(name);
        if (t == null) {
            t = new Table(idKey);
            tables.put(name, t);
        }
        return t;
    }

    public Table table(String name) {
        return table(name, "id");
    }

    /** Loads a seed file: {"table": [rows], ...}; rows keep their ids. */
    public void seed(String resource, Map<String, String> idKeys) {
        try (InputStream in = Store.class.getResourceAsStream("/stubs/server/" + resource)) {
            if (in == null) {
                throw new IllegalStateException("no seed file " + resource);
            }
            JsonObject all = new JsonParser().parse(new String(BackendServer.readAll(in), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : all.entrySet()) {
                String key = idKeys.containsKey(e.getKey()) ? idKeys.get(e.getKey()) : "id";
                Table t = table(e.getKey(), key);
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    t.put(row.getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Rows in insertion order, ids from 1. */
    public static class Table {
        public final String idKey;
        private final Map<Integer, JsonObject> rows = new LinkedHashMap<>();
        private int nextId = 1;

        Table(String idKey) {
            this.idKey = idKey;
        }

        /** Adds a row under a new id, written into the row's id field; returns the id. */
        public int insert(JsonObject row) {
            int id = nextId++;
            row.addProperty(idKey, id);
            rows.put(id, row);
            return id;
        }

        /** Adds or replaces a row under the id it carries. */
        public void put(JsonObject row) {
            int id = Json.i(row, idKey);
            rows.put(id, row);
            nextId = Math.max(nextId, id + 1);
        }

        public JsonObject get(int id) {
            return rows.get(id);
        }

        public JsonObject remove(int id) {
            return rows.remove(id);
        }

        public List<JsonObject> all() {
            return new ArrayList<>(rows.values());
        }

        /** Newest first. */
        public List<JsonObject> newestFirst() {
            List<JsonObject> list = all();
            java.util.Collections.reverse(list);
            return list;
        }

        public List<JsonObject> where(Predicate<JsonObject> test) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : rows.values()) {
                if (test.test(r)) {
                    out.add(r);
                }
            }
            return out;
        }

        public JsonObject first(Predicate<JsonObject> test) {
            for (JsonObject r : rows.values()) {
                if (test.test(r)) {
                    return r;
                }
            }
            return null;
        }

        public int removeWhere(Predicate<JsonObject> test) {
            int before = rows.size();
            rows.values().removeIf(test);
            return before - rows.size();
        }
    }

    /** A JSON array of copies of the rows. */
    public static JsonArray copies(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            a.add(r.deepCopy());
        }
        return a;
    }

    /** Shorthand for seed id keys: pairs of table name and id field. */
    public static Map<String, String> ids(String... pairs) {
        Map<String, String> m = new HashMap<>();
        for (int k = 0; k + 1 < pairs.length; k += 2) {
            m.put(pairs[k], pairs[k + 1]);
        }
        return m;
    }
}
