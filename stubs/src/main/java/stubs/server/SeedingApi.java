package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the backend's seedling inventory (苗木云), the endpoints the app's SeedingCtl
 * calls: the category tree, the varieties of a category, and the listings (add, edit, delete,
 * detail, by variety or name, mine).
 *
 * Tables: nurseryParent (parent_id) and nurseryType (nursery_type_id, with parent_id and units, a
 * JSON list of unit names), seeded in user.json and seeding.json; nurseryDetail (nursery_id), the
 * listings. seeding.json also seeds searchWord rows (searchType "3": the seedling search's hot
 * words) for the hot-word endpoint.
 */
public class SeedingApi implements BackendServer.Api {
    /** MiaomuModel's int fields; all its other fields are text. */
    private static final String[] NUMBERS = {"nursery_id", "plant_type", "num", "user_id", "weight", "status"};
    private static final String[] TEXTS = {"plant_name", "show_pic", "loading_price", "unit", "heignt", "crown",
            "diameter", "branch_point", "four", "ground_diameter", "offspring", "dendroids", "seedling_type", "branch",
            "density", "soil_ball_dress", "soil_ball", "soil_ball_size", "soil_thickness", "soil_ball_shape",
            "safeguard", "remark", "nursery_address", "create_time", "subsoil", "size", "wear_bag", "a_require",
            "advanced", "has_trunk", "location", "material", "nickname", "mobile", "company_name", "company_id",
            "hx_user_name", "heed_image_url", "rod_diameter", "hint", "tree_age"};
    /** What the poster writes on a listing. */
    private static final String[] EDITABLE = {"plant_type", "plant_name", "show_pic", "loading_price", "unit", "num",
            "heignt", "crown", "diameter", "branch_point", "four", "ground_diameter", "offspring", "dendroids",
            "seedling_type", "branch", "density", "soil_ball_dress", "soil_ball", "soil_ball_size", "soil_thickness",
            "soil_ball_shape", "safeguard", "remark", "weight", "nursery_address", "subsoil", "size", "wear_bag",
            "a_require", "advanced", "has_trunk", "location", "material", "rod_diameter", "hint", "tree_age", "status"};
    /** The poster's card on a listing, from the current profile. */
    private static final String[] OWNER = {"nickname", "mobile", "company_name", "hx_user_name", "heed_image_url"};

    @Override
    public void register(BackendServer server) {
        Store store = server.store();
        store.table("nurseryDetail", "nursery_id");
        store.seed("seeding.json", Store.ids("nurseryParent", "parent_id", "nurseryType", "nursery_type_id"));

        server.on("openModel/selectAllNurseryType", this::tree);
        server.on("openModel/selectNurseryTypeByParentid", this::varieties);
        server.on("openModel/selectNurseryDetailById", this::detail);
        server.on("openModel/selectNurseryDetailListByPage", this::listings);
        server.on("nursery/myNurseryInfo", this::mine);
        server.on("nursery/addNurseryDetail", this::add);
        server.on("nursery/editNurseryDetail", this::edit);
        server.on("nursery/deleteNurseryDetail", this::delete);
    }

    /** The categories, each with its varieties (SeedingTypeModel rows). */
    private JsonElement tree(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject parent : r.store.table("nurseryParent").all()) {
            JsonObject row = parent.deepCopy();
            row.add("list", Store.copies(children(r.store, Json.i(parent, "parent_id"))));
            out.add(row);
        }
        return out;
    }

    private JsonElement varieties(Request r) {
        return r.page(copies(children(r.store, r.i("parent_id"))));
    }

    private static List<JsonObject> children(Store store, int parentId) {
        return store.table("nurseryType").where(t -> Json.i(t, "parent_id") == parentId);
    }

    private JsonElement detail(Request r) throws ApiError {
        return view(r.store, existing(r));
    }

    /** Listings of a variety (nursery_type_id), or, without one, those whose name holds nursery_type_name. */
    private JsonElement listings(Request r) {
        int type = r.i("nursery_type_id");
        String name = r.s("nursery_type_name");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : listings(r.store).newestFirst()) {
            if (type != 0 ? Json.i(n, "plant_type") == type
                    : name == null || (Json.s(n, "plant_name") != null && Json.s(n, "plant_name").contains(name))) {
                rows.add(view(r.store, n));
            }
        }
        return r.page(rows);
    }

    private JsonElement mine(Request r) throws ApiError {
        int me = Json.i(r.caller("userId"), "user_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : listings(r.store).newestFirst()) {
            if (Json.i(n, "user_id") == me) {
                rows.add(view(r.store, n));
            }
        }
        return r.page(rows);
    }

    private JsonElement add(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        JsonObject n = new JsonObject();
        write(r, n);
        n.addProperty("user_id", me);
        n.addProperty("create_time", Store.now());
        listings(r.store).insert(n);
        return null;
    }

    private JsonElement edit(Request r) throws ApiError {
        JsonObject n = existing(r);
        r.requireOwner(Json.i(n, "user_id"));
        write(r, n);
        return view(r.store, n);
    }

    private JsonElement delete(Request r) throws ApiError {
        JsonObject n = existing(r);
        r.requireOwner(Json.i(n, "user_id"));
        listings(r.store).remove(Json.i(n, "nursery_id"));
        return null;
    }

    /** The listing's fields as the post screen sends them all: a variety of the tree, a quantity. */
    private static void write(Request r, JsonObject n) throws ApiError {
        if (r.store.table("nurseryType").get(r.i("plant_type")) == null) {
            throw new ApiError(2101, "请先选择品类");
        }
        if (r.i("num") <= 0) {
            throw new ApiError(2101, "库存数量不能为0");
        }
        for (String key : EDITABLE) {
            JsonElement e = r.body().get(key);
            if (e == null || e.isJsonNull()) {
                n.remove(key);
            } else {
                n.add(key, e.deepCopy());
            }
        }
    }

    private static JsonObject existing(Request r) throws ApiError {
        JsonObject n = listings(r.store).get(r.i("nursery_id"));
        if (n == null) {
            throw new ApiError(2102, "该苗木信息已被删除");
        }
        return n;
    }

    /**
     * A listing as MiaomuModel with every one of its fields present (the detail screen reads each
     * key of the reply as text): text "" and numbers 0 where not set, the place posted from
     * (location) as nursery_address where none is given, and the poster's card.
     */
    private static JsonObject view(Store store, JsonObject n) {
        JsonObject out = new JsonObject();
        for (String key : NUMBERS) {
            out.addProperty(key, Json.i(n, key));
        }
        for (String key : TEXTS) {
            JsonElement e = n.get(key);
            out.addProperty(key, e == null || e.isJsonNull() ? "" : e.getAsString());
        }
        if (Json.s(n, "nursery_address") == null) {
            out.add("nursery_address", out.get("location"));
        }
        JsonObject owner = UserApi.profile(store, Json.i(n, "user_id"));
        for (String key : OWNER) {
            out.addProperty(key, Json.s(owner, key) == null ? "" : Json.s(owner, key));
        }
        int companyId = Json.i(owner, "company_id");
        out.addProperty("company_id", companyId == 0 ? "" : String.valueOf(companyId));
        return out;
    }

    private static Store.Table listings(Store store) {
        return store.table("nurseryDetail", "nursery_id");
    }

    private static List<JsonObject> copies(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            out.add(row.deepCopy());
        }
        return out;
    }
}
