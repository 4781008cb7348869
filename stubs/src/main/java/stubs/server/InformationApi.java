package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the backend's news endpoints (the paths of the app's InformationCtl, and the news
 * comments and favorites ProductCtl calls), for the news articles' web pages (/news/ID.html, the
 * articles' infomation_url) and for the outside weather service InformationCtl calls
 * (/Ecalender/api/v2/weather?citykey=..., a bare JSON body, no envelope; the app reaches it
 * through the same miaotu.server setting).
 *
 * Tables: information (info_id; user.json and news.json: program_id, img_type 3 for a gallery,
 * info_url (a JSON-encoded list of pictures), html_content, view_Total), infoImage (info_id,
 * img_path, description), infoComment (Interactions.INFORMATION_COMMENTS), weather (one city key
 * each, its forecast from yesterday on); favorites with model 6. Any other key of the app's city
 * list (src/main/res/raw/weather_cities.txt, read at each call from the project folder) gets a
 * weather worked out from the key and the day (CityWeather).
 */
class InformationApi implements BackendServer.Api {
    @Override
    public void register(BackendServer server) {
        server.store().seed("news.json", Store.ids("information", "info_id"));

        server.on("Information/selectInfomationList", this::list);
        server.on("Information/selectInfomationById", r -> view(r, opened(r)));
        server.on("openModel/selectInformationDetailedByInfoId", this::detail);
        server.on("openModel/selectInfoImagesCollectListById", this::gallery);
        server.on("openModel/selectInfoDetailByInfoId", this::fromHome);
        server.on("openModel/selectInformationBytitle", this::search);
        server.on("Information/addInformationComment", r -> {
            existing(r);
            return Interactions.posted(r.store, Interactions.addComment(r, Interactions.INFORMATION_COMMENTS),
                    Interactions.INFORMATION_COMMENTS);
        });
        server.on("openModel/selectInformationCommentList", r -> Interactions.list(r, Interactions.INFORMATION_COMMENTS));
        server.on("Information/deleteInformationComment", r -> {
            Interactions.deleteComment(r, Interactions.INFORMATION_COMMENTS);
            return null;
        });
        server.on("Information/addInformationCollection", r -> {
            int me = Json.i(r.caller("user_id"), "user_id");
            Interactions.collect(r.store, Interactions.INFORMATION, Json.i(existing(r), "info_id"), me);
            return null;
        });
        server.onRaw("/news/", this::page);
        server.onRaw("/Ecalender/api/v2/weather", this::weather);
    }

    private static Store.Table news(Store store) {
        return store.table("information", "info_id");
    }

    private static JsonObject existing(Request r) throws ApiError {
        JsonObject info = news(r.store).get(r.i("info_id"));
        if (info == null) {
            throw new ApiError(2301, "该资讯已被删除");
        }
        return info;
    }

    /** The article a reader opens: counted as a view. */
    private static JsonObject opened(Request r) throws ApiError {
        JsonObject info = existing(r);
        info.addProperty("view_Total", Json.i(info, "view_Total") + 1);
        return info;
    }

    /** The article as the app reads it (InformationModel), with its web page and the reader's flags. */
    private static JsonObject view(Request r, JsonObject row) {
        JsonObject v = row.deepCopy();
        v.remove("html_content");
        v.remove("program_id");
        int id = Json.i(row, "info_id");
        v.addProperty("infomation_url", r.server.url() + "/news/" + id + ".html?info_id=" + id);
        Interactions.counts(r.store, v, Interactions.INFORMATION, id, r.i("user_id"), Interactions.INFORMATION_COMMENTS);
        return v;
    }

    private static JsonArray views(Request r, List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(view(r, row));
        }
        return out;
    }

    /** The newest n articles (the home blocks). */
    static JsonArray latest(Request r, int n) {
        List<JsonObject> rows = newestFirst(r.store);
        return views(r, rows.subList(0, Math.min(n, rows.size())));
    }

    /** By upload time, newest first. */
    private static List<JsonObject> newestFirst(Store store) {
        List<JsonObject> rows = news(store).all();
        rows.sort((a, b) -> String.valueOf(Json.s(b, "uploadtime")).compareTo(String.valueOf(Json.s(a, "uploadtime"))));
        return rows;
    }

    private static JsonArray images(Store store, int infoId) {
        JsonArray out = new JsonArray();
        for (JsonObject img : store.table("infoImage").where(i -> Json.i(i, "info_id") == infoId)) {
            JsonObject row = new JsonObject();
            row.add("img_path", img.get("img_path"));
            row.add("description", img.get("description"));
            out.add(row);
        }
        return out;
    }

    /** Up to three other articles of the same program. */
    private static JsonArray related(Request r, JsonObject info) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject other : newestFirst(r.store)) {
            if (rows.size() < 3 && Json.i(other, "info_id") != Json.i(info, "info_id")
                    && Json.i(other, "program_id") == Json.i(info, "program_id")) {
                rows.add(other);
            }
        }
        return views(r, rows);
    }

    private static String html(JsonObject info) {
        return Json.s(info, "html_content") == null ? "" : Json.s(info, "html_content");
    }

    /** A program's articles (all, without program_id), with the pictures of each that has some. */
    private JsonElement list(Request r) {
        int program = r.i("program_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject info : newestFirst(r.store)) {
            if (program == 0 || Json.i(info, "program_id") == program) {
                rows.add(info);
            }
        }
        JsonArray page = r.page(rows);
        JsonArray list = new JsonArray();
        JsonObject pictures = new JsonObject();
        for (JsonElement e : page) {
            JsonObject info = e.getAsJsonObject();
            list.add(view(r, info));
            JsonArray imgs = images(r.store, Json.i(info, "info_id"));
            if (imgs.size() > 0) {
                pictures.add(String.valueOf(Json.i(info, "info_id")), imgs);
            }
        }
        JsonObject out = new JsonObject();
        out.add("informationList", list);
        out.add("informationImageList", pictures);
        return out;
    }

    private JsonElement detail(Request r) throws ApiError {
        JsonObject info = existing(r);
        JsonObject out = new JsonObject();
        out.addProperty("html_content", html(info));
        out.add("informationInfoList", related(r, info));
        return out;
    }

    private JsonElement gallery(Request r) throws ApiError {
        JsonObject info = opened(r);
        JsonObject out = new JsonObject();
        out.add("information", view(r, info));
        out.add("images", images(r.store, Json.i(info, "info_id")));
        return out;
    }

    private JsonElement fromHome(Request r) throws ApiError {
        JsonObject info = existing(r);
        JsonObject out = new JsonObject();
        out.add("information", view(r, info));
        out.addProperty("html_content", html(info));
        out.add("images", images(r.store, Json.i(info, "info_id")));
        out.add("informationInfoList", related(r, info));
        return out;
    }

    /** Articles whose title contains info_title, the match marked in info_title_html. */
    private JsonElement search(Request r) {
        String word = r.s("info_title");
        JsonArray out = new JsonArray();
        for (JsonObject info : newestFirst(r.store)) {
            String title = Json.s(info, "info_title");
            if (word != null && title != null && title.contains(word.trim())) {
                JsonObject row = new JsonObject();
                row.add("info_id", info.get("info_id"));
                row.addProperty("info_title", title);
                row.addProperty("info_title_html", title.replace(word.trim(),
                        "<font color=\"#06c1ae\">" + word.trim() + "</font>"));
                row.add("img_type", info.get("img_type"));
                out.add(row);
            }
        }
        return out;
    }

    // ---- raw routes

    /** /news/ID.html: the article's web page. */
    private void page(HttpExchange exchange, BackendServer server) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/news/".length());
        JsonObject info = null;
        if (name.matches("[0-9]+\\.html")) {
            synchronized (server.store()) {
                info = news(server.store()).get(Integer.parseInt(name.substring(0, name.length() - 5)));
            }
        }
        if (info == null) {
            BackendServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String body = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Json.s(info, "info_title")
                + "</title></head><body><h1>" + Json.s(info, "info_title") + "</h1><p>" + Json.s(info, "info_from")
                + " " + Json.s(info, "uploadtime") + "</p>" + html(info) + "</body></html>";
        BackendServer.send(exchange, 200, "text/html;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** The weather of a city key: now, the air, the indexes and the forecast from yesterday on (dates yyyyMMdd). */
    private void weather(HttpExchange exchange, BackendServer server) throws IOException {
        String key = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("citykey=")) {
                key = pair.substring("citykey=".length());
            }
        }
        String citykey = key;
        JsonObject city;
        synchronized (server.store()) {
            city = citykey == null ? null : server.store().table("weather").first(w -> citykey.equals(Json.s(w, "citykey")));
            city = city == null ? null : city.deepCopy();
        }
        if (city == null && citykey != null) {
            city = CityWeather.of(citykey);
        }
        if (city == null) {
            BackendServer.send(exchange, 404, "application/json;charset=UTF-8",
                    "{\"status\":404,\"desc\":\"unknown citykey\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("city", Json.s(city, "city"));
        meta.addProperty("citykey", citykey);
        meta.addProperty("up_time", LocalTime.now().withSecond(0).withNano(0).toString());
        JsonArray forecast = city.getAsJsonArray("forecast");
        LocalDate day = LocalDate.now().minusDays(1);
        for (JsonElement f : forecast) {
            f.getAsJsonObject().addProperty("date", day.format(DateTimeFormatter.BASIC_ISO_DATE));
            day = day.plusDays(1);
        }
        JsonObject out = new JsonObject();
        out.add("meta", meta);
        out.add("observe", city.get("observe"));
        out.add("evn", city.get("evn"));
        out.add("indexes", city.get("indexes"));
        out.add("forecast", forecast);
        BackendServer.send(exchange, 200, "application/json;charset=UTF-8",
                BackendServer.GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }
}
