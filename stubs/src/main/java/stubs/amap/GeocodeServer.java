package stubs.amap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.BackendServer;

/**
 * Stand-in for AMap's geocoding web service (restapi.amap.com), which can't be had here, written
 * from its public documentation: /v3/geocode/geo (address to point) and /v3/geocode/regeo (point
 * to address), parameters in the query or a form body, answers in the documented JSON. It knows
 * the places of a small table (resources stubs/amap/places.txt). geo answers the most specific
 * place the address (and city) names, count 0 when none; regeo the district whose centre is
 * nearest the point. A request without its required parameter gets the documented error answer
 * (MISSING_REQUIRED_PARAMS). A small HTTP server on a free loopback port; the test host routes the
 * SDKs' http://restapi.amap.com requests to it.
 */
public class GeocodeServer {
    private static final String[] LEVELS = {"省", "市", "区县"};

    /** One place of the table. */
    private static class Place {
        String[] names;
        String adcode;
        String citycode;
        double lng;
        double lat;
        boolean leaf = true;

        String name() {
            return names[names.length - 1];
        }
    }

    private final List<Place> places = new ArrayList<>();

    public GeocodeServer() throws IOException {
        Map<String, Place> byPath = new HashMap<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                GeocodeServer.class.getResourceAsStream("/stubs/amap/places.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split(" ");
                Place p = new Place();
                p.names = f[0].split("/");
                p.adcode = f[1];
                p.citycode = f[2].equals("-") ? "" : f[2];
                p.lng = Double.parseDouble(f[3].split(",")[0]);
                p.lat = Double.parseDouble(f[3].split(",")[1]);
                int cut = f[0].lastIndexOf('/');
                if (cut > 0) {
                    byPath.get(f[0].substring(0, cut)).leaf = false;
                }
                byPath.put(f[0], p);
                places.add(p);
            }
        }
    }

    /**
     * The server of this JVM, started on first use: its port on 127.0.0.1, kept in the system
     * property amap.geocode.port (shared by every class loader of the JVM).
     */
    public static synchronized int startShared() throws IOException {
        String port = System.getProperty("amap.geocode.port");
        if (port == null) {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", new GeocodeServer()::serve);
            http.start();
            port = String.valueOf(http.getAddress().getPort());
            System.setProperty("amap.geocode.port", port);
        }
        return Integer.parseInt(port);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = new HashMap<>();
            form(exchange.getRequestURI().getRawQuery(), params);
            form(new String(BackendServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            String path = exchange.getRequestURI().getPath();
            JsonObject answer;
            // No key parameter is read or checked, while AMap's web service refuses a request
            // without a valid key. Its other documented options, such as output, batch and
            // extensions, are ignored too, so every answer is JSON in one fixed shape.
            if (path.equals("/v3/geocode/geo")) {
                answer = geo(params.get("address"), params.get("city"));
            } else if (path.equals("/v3/geocode/regeo")) {
                answer = regeo(params.get("location"));
            } else {
                answer = error("20000", "INVALID_PARAMS");
            }
            BackendServer.send(exchange, 200, "application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** Adds the pairs of a URL-encoded form; a body that is no form adds none. */
    private static void form(String raw, Map<String, String> params) {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            } catch (IOException | IllegalArgumentException e) {
                // not form data
            }
        }
    }

    private JsonObject geo(String address, String city) {
        if (address == null || address.isEmpty()) {
            return error("20001", "MISSING_REQUIRED_PARAMS");
        }
        Place within = null;
        for (Place p : places) {
            if (city != null && names(city, p)) {
                within = p;
            }
        }
        String text = address + (city == null ? "" : city);
        Place best = null;
        int bestScore = 0;
        for (Place p : places) {
            if (!names(text, p) || (within != null && !under(p, within))) {
                continue;
            }
            int score = 0;
            for (int i = 0; i < p.names.length; i++) {
                if (names(text, p.names[i])) {
                    score += 10;
                }
            }
            score += p.names.length;
            if (score > bestScore) {
                best = p;
                bestScore = score;
            }
        }
        JsonObject answer = ok();
        JsonArray geocodes = new JsonArray();
        // At most one geocode is returned, the best-scoring place of the table. AMap's geo can
        // list several matches for one address, and several addresses at once with batch.
        if (best != null) {
            JsonObject g = address(best, false);
            g.addProperty("country", "中国");
            g.addProperty("location", location(best));
            g.addProperty("level", LEVELS[best.names.length - 1]);
            geocodes.add(g);
        }
        answer.addProperty("count", String.valueOf(geocodes.size()));
        answer.add("geocodes", geocodes);
        return answer;
    }

    private JsonObject regeo(String location) {
        if (location == null || location.isEmpty()) {
            return error("20001", "MISSING_REQUIRED_PARAMS");
        }
        double lng;
        double lat;
        try {
            lng = Double.parseDouble(location.split(",")[0]);
            lat = Double.parseDouble(location.split(",")[1]);
        } catch (RuntimeException e) {
            return error("20000", "INVALID_PARAMS");
        }
        Place nearest = null;
        double best = Double.MAX_VALUE;
        // The point gets the leaf place whose centre is nearest by a flat, latitude-scaled
        // distance. AMap instead answers the district whose area holds the point, so near a
        // border, or far from any centre in the table, the two can differ.
        for (Place p : places) {
            double dx = (p.lng - lng) * Math.cos(Math.toRadians(lat));
            double d = dx * dx + (p.lat - lat) * (p.lat - lat);
            if (p.leaf && d < best) {
                nearest = p;
                best = d;
            }
        }
        JsonObject component = address(nearest, true);
        component.remove("formatted_address");
        component.addProperty("country", "中国");
        // Township, street, number, pois, roads, roadinters and aois are always empty here. AMap
        // fills the township and street number from its map data, and gives pois and the rest when
        // extensions=all is asked.
        component.add("township", new JsonArray());
        JsonObject streetNumber = new JsonObject();
        streetNumber.add("street", new JsonArray());
        streetNumber.add("number", new JsonArray());
        component.add("streetNumber", streetNumber);
        JsonObject regeocode = new JsonObject();
        regeocode.addProperty("formatted_address", formatted(nearest));
        regeocode.add("addressComponent", component);
        regeocode.add("pois", new JsonArray());
        regeocode.add("roads", new JsonArray());
        regeocode.add("roadinters", new JsonArray());
        regeocode.add("aois", new JsonArray());
        JsonObject answer = ok();
        answer.add("regeocode", regeocode);
        return answer;
    }

    /**
     * The place's formatted_address, province, city, district, citycode and adcode; missing parts
     * are empty ([]), and so is a municipality's city (one named as its province) in a regeo answer.
     */
    private static JsonObject address(Place p, boolean regeo) {
        JsonObject a = new JsonObject();
        a.addProperty("formatted_address", formatted(p));
        a.add("province", value(p.names[0]));
        a.add("city", value(p.names.length < 2 || (regeo && p.names[1].equals(p.names[0])) ? "" : p.names[1]));
        a.add("district", value(p.names.length > 2 ? p.names[2] : ""));
        a.add("citycode", value(p.citycode));
        a.addProperty("adcode", p.adcode);
        return a;
    }

    private static JsonElement value(String s) {
        return s.isEmpty() ? new JsonArray() : new JsonPrimitive(s);
    }

    private static String formatted(Place p) {
        StringBuilder b = new StringBuilder();
        for (String name : p.names) {
            if (b.indexOf(name) < 0) {
                b.append(name);
            }
        }
        return b.toString();
    }

    private static String location(Place p) {
        return String.format("%.6f,%.6f", p.lng, p.lat);
    }

    /** Whether the text names the place, in full or without its suffix (北京 for 北京市). */
    private static boolean names(String text, Place p) {
        return names(text, p.name());
    }

    private static boolean names(String text, String name) {
        return text.contains(name) || text.contains(shortName(name));
    }

    private static String shortName(String name) {
        return name.length() > 2 && "省市区县".indexOf(name.charAt(name.length() - 1)) >= 0
                ? name.substring(0, name.length() - 1) : name;
    }

    private static boolean under(Place p, Place ancestor) {
        if (p.names.length < ancestor.names.length) {
            return false;
        }
        for (int i = 0; i < ancestor.names.length; i++) {
            if (!p.names[i].equals(ancestor.names[i])) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "1");
        answer.addProperty("info", "OK");
        answer.addProperty("infocode", "10000");
        return answer;
    }

    private static JsonObject error(String infocode, String info) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "0");
        answer.addProperty("info", info);
        answer.addProperty("infocode", infocode);
        return answer;
    }
}
