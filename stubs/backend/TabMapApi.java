// Back-end stand-in, the tools tab's nearby search 附近 (TabMapApi): the hot place types offered as
// tags ("map_types": type_id, type_name), and the union's places around a location ("map_places":
// type_id, title, address, lat, lng, map_mobile, map_remarks, detail_url) found by type or keyword.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class TabMapApi {

    /** A missing or wrong value. */
    static final int REFUSED = 5001;
    /** Mean radius of the earth, in metres. */
    private static final double EARTH_RADIUS = 6371000;
    /** The search radius when none is asked for, in metres. */
    private static final int DEFAULT_RADIUS = 5000;

    private TabMapApi() {
    }

    static void register(StubServer server) {
        // GET: the place types, as the search screen's hot tags.
        server.route("api2/TabMapApi/QueryMapHotSarach", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonArray types = new JsonArray();
                for (JsonObject type : store.all("map_types")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("type_name", Store.str(type, "type_name"));
                    item.addProperty("type_id", Store.num(type, "type_id"));
                    types.add(item);
                }
                JsonObject result = new JsonObject();
                result.add("type_list", types);
                return Reply.json(Envelope.ok(result));
            }
        });

        // GET keyword, type_id (a hot tag's type; 0 for typed text), lat, lng, radius (metres):
        // the places within the radius of the location, of the type or (without one) whose title,
        // address or type name holds the keyword, nearest first, each with its distance in metres.
        server.route("api2/TabMapApi/QueryMapSerachResult", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                double lat;
                double lng;
                try {
                    lat = Double.parseDouble(request.param("lat", ""));
                    lng = Double.parseDouble(request.param("lng", ""));
                } catch (NumberFormatException e) {
                    return Reply.json(Envelope.fail(REFUSED, "定位失败"));
                }
                int radius = request.intParam("radius", DEFAULT_RADIUS);
                int typeId = request.intParam("type_id", 0);
                String keyword = request.param("keyword", "").trim().toLowerCase(Locale.ROOT);
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject place : store.all("map_places")) {
                    String typeName = typeName(store, Store.str(place, "type_id"));
                    boolean wanted = typeId > 0 ? typeId == Store.num(place, "type_id")
                            : (Store.str(place, "title") + "\n" + Store.str(place, "address") + "\n" + typeName)
                            .toLowerCase(Locale.ROOT).contains(keyword);
                    long distance = Math.round(distance(lat, lng, coordinate(place, "lat"), coordinate(place, "lng")));
                    if (wanted && distance <= radius) {
                        found.add(item(place, typeName, distance));
                    }
                }
                Collections.sort(found, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(Store.num(a, "distance"), Store.num(b, "distance"));
                    }
                });
                JsonObject result = new JsonObject();
                result.add("list", Store.array(found));
                return Reply.json(Envelope.ok(result));
            }
        });
    }

    private static String typeName(Store store, String typeId) {
        List<JsonObject> types = store.where("map_types", "type_id", typeId);
        return types.isEmpty() ? "" : Store.str(types.get(0), "type_name");
    }

    /** A place in the keys FjActivity reads (SearchPoiModel.getSearchPoi). */
    private static JsonObject item(JsonObject place, String typeName, long distance) {
        JsonObject item = new JsonObject();
        item.addProperty("info_id", Store.num(place, "id"));
        item.addProperty("type_id", Store.num(place, "type_id"));
        item.addProperty("type_name", typeName);
        for (String key : new String[]{"title", "address", "map_mobile", "map_remarks", "detail_url"}) {
            item.addProperty(key, Store.str(place, key));
        }
        item.addProperty("lat", coordinate(place, "lat"));
        item.addProperty("lng", coordinate(place, "lng"));
        item.addProperty("distance", distance);
        return item;
    }

    private static double coordinate(JsonObject place, String key) {
        try {
            return Double.parseDouble(Store.str(place, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance between two points, in metres (haversine). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }
}
