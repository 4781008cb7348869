package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's logistics (物流) endpoints, the paths of the app's GoodsCtl: truck
 * routes offered by drivers and the search for them, the drivers' truck cards, and the cargo
 * orders (货主需求) a shipper posts, edits and deletes.
 *
 * Tables: ownerOrder (ownerOrderId; userId of the poster), and from the seed logistics.json:
 * carType (carType_id; carType_name, carHeight_name), carTime (the pick-up time options),
 * carSearchParam (the truck search's filters, each naming the route field it filters),
 * flowCarUser (user_id; a driver's truck card) and flowCarRoute (id; user_id of the driver,
 * t_* where the truck leaves from, f_* where it goes, as the app's search fills them), with the
 * drivers' accounts in user. A route as the app reads it joins the route, the driver's card and
 * the driver's current profile.
 */
public class GoodsApi implements BackendServer.Api {
    /** What a shipper writes on an order. */
    private static final String[] ORDER_FIELDS = {"placeOfDepartureProvince", "placeOfDepartureCity",
            "placeOfDepartureArea", "placeOfDepartureAddress", "destinationProvince", "destinationCity",
            "destinationArea", "destinationAddress", "mobile", "carTime", "goodsType", "goodsName", "goodsWeight",
            "preferredModels", "carloadingMode", "pattern", "section", "driverNumber", "paymentType", "remark"};
    /** Every text field of a route row (GoodsCarModel); the detail screen reads them unchecked. */
    private static final String[] ROUTE_TEXT = {"user_name", "nickname", "mobile", "heed_image_url", "hx_user_name",
            "province", "city", "area", "f_province", "f_city", "f_area", "t_province", "t_city", "t_area",
            "carType_name", "car_height", "car_num", "loads", "remark", "create_time", "update_time"};
    /** A driver's card (CarUserInfoModel). */
    private static final String[] DRIVER_TEXT = {"user_name", "mobile", "heed_image_url", "province", "city", "area",
            "carType_name", "car_height", "car_num", "loads", "driving_user_num"};
    private static final String[] PLACES = {"t_province", "t_city", "t_area", "f_province", "f_city", "f_area"};

    @Override
    public void register(BackendServer server) {
        Store store = server.store();
        store.seed("logistics.json", Store.ids("user", "user_id", "carType", "carType_id", "flowCarUser", "user_id"));
        store.table("ownerOrder", "ownerOrderId");

        server.on("logistic/owner/selectAllCarType", this::carTypes);
        server.on("logistic/owner/getOwnerCarTime", r -> r.store.table("carTime").all().get(0).deepCopy());
        server.on("logistic/owner/getSelectCarParams", this::searchParams);
        server.on("logistic/owner/selectFlowCarRoute", this::findRoutes);
        server.on("logistic/owner/selectFlowCarRouteById", this::route);
        server.on("logistic/owner/selectFlowCarRouteList", this::driverRoutes);
        server.on("logistic/owner/selectFlowCarUserByMobile", this::driver);
        server.on("logistic/owner/selectHxUserType", this::byHxName);
        server.on("logistic/owner/saveOwnerOrder", this::saveOrder);
        server.on("logistic/owner/updateOwnerOrder", this::updateOrder);
        server.on("logistic/owner/deleteOwnerOrder", this::deleteOrder);
        server.on("logistic/owner/selectOwnerOrderByUserId", this::myOrders);
    }

    // ---- trucks and routes

    /** Truck types with their heights (GoodsCarTypeParams), in seed order. */
    private JsonElement carTypes(Request r) {
        Map<String, JsonArray> byName = new LinkedHashMap<>();
        for (JsonObject t : r.store.table("carType", "carType_id").all()) {
            JsonObject height = new JsonObject();
            height.add("carType_id", t.get("carType_id"));
            height.add("carHeight_name", t.get("carHeight_name"));
            byName.computeIfAbsent(Json.s(t, "carType_name"), k -> new JsonArray()).add(height);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byName.entrySet()) {
            JsonObject type = new JsonObject();
            type.addProperty("carType_name", e.getKey());
            type.add("flowCarHeight", e.getValue());
            out.add(type);
        }
        return out;
    }

    /** The truck search's filters (GoodsMoreParamsModel). */
    private JsonElement searchParams(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject p : r.store.table("carSearchParam").all()) {
            JsonObject row = new JsonObject();
            row.add("type_name", p.get("type_name"));
            row.add("select_params", p.get("select_params").deepCopy());
            out.add(row);
        }
        return out;
    }

    /**
     * Routes, the latest offered first: each place given (t_* from, f_* to) must match, and for
     * each chosen filter the route's field must be one of the chosen values.
     */
    private JsonElement findRoutes(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject route : latestFirst(r.store.table("flowCarRoute").all())) {
            JsonObject view = routeView(r.store, route);
            if (placesMatch(r, view) && filtersMatch(r, view)) {
                rows.add(view);
            }
        }
        return r.page(rows);
    }

    private static boolean placesMatch(Request r, JsonObject route) {
        for (String key : PLACES) {
            if (r.s(key) != null && !r.s(key).equals(Json.s(route, key))) {
                return false;
            }
        }
        return true;
    }

    private static boolean filtersMatch(Request r, JsonObject route) {
        JsonElement chosen = r.body().get("flowCarSelectParamsInfos");
        if (chosen == null || !chosen.isJsonArray()) {
            return true;
        }
        for (JsonElement e : chosen.getAsJsonArray()) {
            JsonObject filter = e.getAsJsonObject();
            JsonElement values = filter.get("select_params");
            String type = Json.s(filter, "type_name");
            JsonObject def = r.store.table("carSearchParam").first(p -> type != null && type.equals(Json.s(p, "type_name")));
            if (def == null || values == null || !values.isJsonArray() || values.getAsJsonArray().size() == 0) {
                continue;
            }
            String value = Json.s(route, Json.s(def, "field"));
            boolean any = false;
            for (JsonElement v : values.getAsJsonArray()) {
                any |= v.getAsString().equals(value);
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }

    /** One route with its driver (the body's id). */
    private JsonElement route(Request r) throws ApiError {
        JsonObject route = r.store.table("flowCarRoute").get(r.i("id"));
        if (route == null) {
            throw new ApiError(2301, "该车源已不存在");
        }
        return routeView(r.store, route);
    }

    /** A driver's routes, the latest first. */
    private JsonElement driverRoutes(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject route : latestFirst(r.store.table("flowCarRoute").where(t -> Json.i(t, "user_id") == r.i("user_id")))) {
            rows.add(routeView(r.store, route));
        }
        return r.page(rows);
    }

    /** A driver's truck card with their current picture (the body's user_id names the driver). */
    private JsonElement driver(Request r) throws ApiError {
        JsonObject card = r.store.table("flowCarUser", "user_id").get(r.i("user_id"));
        if (card == null) {
            throw new ApiError(2302, "该司机不存在");
        }
        JsonObject out = card.deepCopy();
        JsonObject profile = UserApi.profile(r.store, r.i("user_id"));
        if (Json.s(profile, "heed_image_url") != null) {
            out.addProperty("heed_image_url", Json.s(profile, "heed_image_url"));
        }
        filled(out, DRIVER_TEXT);
        return out;
    }

    /** The person with this chat name, as a User. */
    private JsonElement byHxName(Request r) throws ApiError {
        String hx = r.s("hx_user_name");
        JsonObject user = hx == null ? null : r.store.table("user", "user_id").first(u -> hx.equals(Json.s(u, "hx_user_name")));
        if (user == null) {
            throw new ApiError(1005, "用户不存在");
        }
        return UserApi.profile(r.store, Json.i(user, "user_id"));
    }

    private static List<JsonObject> latestFirst(List<JsonObject> routes) {
        routes.sort(Comparator.comparing((JsonObject t) -> String.valueOf(Json.s(t, "update_time"))).reversed()
                .thenComparing(Comparator.comparingInt((JsonObject t) -> Json.i(t, "id")).reversed()));
        return routes;
    }

    /** A route as GoodsCarModel: the route, the driver's truck card and the driver's profile; no field left out. */
    private static JsonObject routeView(Store store, JsonObject route) {
        JsonObject out = new JsonObject();
        int driver = Json.i(route, "user_id");
        JsonObject card = store.table("flowCarUser", "user_id").get(driver);
        if (card != null) {
            for (String key : DRIVER_TEXT) {
                if (card.has(key)) {
                    out.add(key, card.get(key).deepCopy());
                }
            }
        }
        JsonObject profile = UserApi.profile(store, driver);
        for (String key : new String[]{"nickname", "heed_image_url", "hx_user_name"}) {
            if (Json.s(profile, key) != null) {
                out.addProperty(key, Json.s(profile, key));
            }
        }
        for (Map.Entry<String, JsonElement> e : route.entrySet()) {
            out.add(e.getKey(), e.getValue().deepCopy());
        }
        filled(out, ROUTE_TEXT);
        return out;
    }

    private static void filled(JsonObject row, String[] keys) {
        for (String key : keys) {
            if (Json.s(row, key) == null) {
                row.addProperty(key, "");
            }
        }
    }

    // ---- cargo orders

    /** Posts a cargo order for the signed-in shipper. */
    private JsonElement saveOrder(Request r) throws ApiError {
        int me = shipper(r);
        JsonObject order = new JsonObject();
        order.addProperty("userId", me);
        write(r, order);
        order.addProperty("createTime", Store.now());
        r.store.table("ownerOrder", "ownerOrderId").insert(order);
        return null;
    }

    /** Edits one of my orders; the reply is the order as it now stands. */
    private JsonElement updateOrder(Request r) throws ApiError {
        JsonObject order = myOrder(r);
        write(r, order);
        return orderView(r.store, order);
    }

    private JsonElement deleteOrder(Request r) throws ApiError {
        JsonObject order = myOrder(r);
        r.store.table("ownerOrder", "ownerOrderId").remove(Json.i(order, "ownerOrderId"));
        return null;
    }

    /** My orders, newest first. */
    private JsonElement myOrders(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : r.store.table("ownerOrder", "ownerOrderId").newestFirst()) {
            if (Json.i(order, "userId") == me) {
                rows.add(orderView(r.store, order));
            }
        }
        return r.page(rows);
    }

    /**
     * The order the body's ownerOrderId names, when the signed-in user posted it: error 2303 when
     * it is gone, 403 when it is someone else's.
     */
    private static JsonObject myOrder(Request r) throws ApiError {
        JsonObject order = r.store.table("ownerOrder", "ownerOrderId").get(r.i("ownerOrderId"));
        if (order == null) {
            throw new ApiError(2303, "该需求已被删除");
        }
        r.requireOwner(Json.i(order, "userId"));
        return order;
    }

    /** The signed-in user, who must be the body's userId when it names one. */
    private static int shipper(Request r) throws ApiError {
        int me = Json.i(r.requireUser(), "user_id");
        if (r.i("userId") != 0 && r.i("userId") != me) {
            throw new ApiError(403, "无权操作他人的数据");
        }
        return me;
    }

    /** Copies the order's fields the body carries; the preferred truck (a carType_id) names its type and height. */
    private static void write(Request r, JsonObject order) {
        for (String key : ORDER_FIELDS) {
            JsonElement e = r.body().get(key);
            if (e != null && !e.isJsonNull()) {
                order.add(key, e.deepCopy());
            }
        }
        JsonObject truck = r.store.table("carType", "carType_id").get(Json.i(order, "preferredModels"));
        order.addProperty("carTypeName", truck == null ? "" : Json.s(truck, "carType_name"));
        order.addProperty("carHeight", truck == null ? "" : Json.s(truck, "carHeight_name"));
        order.addProperty("goodsWeightName", Json.i(order, "goodsWeight") + "吨");
    }

    /** An order as SaveOwnerOrderParams, with the poster's current name and picture. */
    private static JsonObject orderView(Store store, JsonObject order) {
        JsonObject out = order.deepCopy();
        JsonObject poster = UserApi.profile(store, Json.i(order, "userId"));
        out.add("userName", poster == null ? null : poster.get("nickname"));
        out.add("userheedImageUrl", poster == null ? null : poster.get("heed_image_url"));
        return out;
    }
}
