// Back-end stand-in: the server's data, kept in memory. Seeded from a JSON file of collections
// ({"news":[{...}], "columns":[{...}], ...}); writes get ids from one counter. Accounts, the SMS
// codes the server sends and the uploaded files live here too.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class Store {

    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Upload> files = new HashMap<>();
    private final Random random = new SecureRandom();
    private long nextId = 1;

    /**
     * Each top-level array of each seed becomes (or extends) a collection of its objects (other
     * elements are skipped); a top-level object adds one item. The id counter starts above the
     * largest numeric id of the seeds.
     */
    public static Store load(Reader... seeds) {
        Store store = new Store();
        for (Reader seedJson : seeds) {
            JsonObject seed = JsonParser.parseReader(seedJson).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
                List<JsonObject> items = store.collection(entry.getKey());
                JsonArray elements = new JsonArray();
                if (entry.getValue().isJsonArray()) {
                    elements = entry.getValue().getAsJsonArray();
                } else {
                    elements.add(entry.getValue());
                }
                for (JsonElement element : elements) {
                    if (element.isJsonObject()) {
                        items.add(element.getAsJsonObject());
                        store.seeId(element.getAsJsonObject());
                    }
                }
            }
        }
        return store;
    }

    private void seeId(JsonObject item) {
        try {
            nextId = Math.max(nextId, Long.parseLong(str(item, "id")) + 1);
        } catch (NumberFormatException e) {
            // a non-numeric id does not move the counter
        }
    }

    private List<JsonObject> collection(String name) {
        List<JsonObject> items = collections.get(name);
        if (items == null) {
            items = new ArrayList<>();
            collections.put(name, items);
        }
        return items;
    }

    /** Copies of every item of the collection, in stored order (empty for an unknown name). */
    public synchronized List<JsonObject> all(String name) {
        return where(name);
    }

    /**
     * Copies of the items whose fields equal the given values, as text (1 matches "1", false
     * matches "false"). Pairs are key, value; a null or empty value filters nothing, so a request's
     * optional parameters can be passed as they come.
     */
    public synchronized List<JsonObject> where(String name, String... keysAndValues) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : collection(name)) {
            if (matches(item, keysAndValues)) {
                out.add(item.deepCopy());
            }
        }
        return out;
    }

    private static boolean matches(JsonObject item, String... keysAndValues) {
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            String value = keysAndValues[i + 1];
            if (value != null && !value.isEmpty() && !value.equals(str(item, keysAndValues[i]))) {
                return false;
            }
        }
        return true;
    }

    /** A copy of the item with this id, or null. */
    public synchronized JsonObject byId(String name, String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        List<JsonObject> found = where(name, "id", id);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Copies of the items where any of the given text fields contains the keyword, ignoring case;
     * an empty keyword finds everything.
     */
    public synchronized List<JsonObject> search(String name, String keyword, String... fields) {
        String wanted = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : collection(name)) {
            for (String field : fields) {
                if (str(item, field).toLowerCase(Locale.ROOT).contains(wanted)) {
                    out.add(item.deepCopy());
                    break;
                }
            }
        }
        return out;
    }

    /** Stores a copy of the item, giving it the next id unless it has one; returns the copy stored. */
    public synchronized JsonObject insert(String name, JsonObject item) {
        JsonObject stored = item.deepCopy();
        if (!stored.has("id")) {
            stored.addProperty("id", nextId++);
        } else {
            seeId(stored);
        }
        collection(name).add(stored);
        return stored.deepCopy();
    }

    /** Sets the given fields on the item with this id; returns the updated copy, or null if none. */
    public synchronized JsonObject update(String name, String id, JsonObject changes) {
        for (JsonObject item : collection(name)) {
            if (str(item, "id").equals(id)) {
                for (Map.Entry<String, JsonElement> change : changes.entrySet()) {
                    item.add(change.getKey(), change.getValue().deepCopy());
                }
                return item.deepCopy();
            }
        }
        return null;
    }

    /** Removes the items matching the pairs (as in where, but an empty value removes nothing); returns how many. */
    public synchronized int remove(String name, String... keysAndValues) {
        int removed = 0;
        for (int i = 1; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i] == null || keysAndValues[i].isEmpty()) {
                return 0;
            }
        }
        List<JsonObject> items = collection(name);
        for (int i = items.size() - 1; i >= 0; i--) {
            if (matches(items.get(i), keysAndValues)) {
                items.remove(i);
                removed++;
            }
        }
        return removed;
    }

    // ----- accounts ("users": mobile, user_name, password as the app sends it, and profile fields)

    /** The account whose mobile or user_name is loginName (a copy, password included), or null. */
    public synchronized JsonObject account(String loginName) {
        if (loginName == null || loginName.isEmpty()) {
            return null;
        }
        for (JsonObject user : collection("users")) {
            if (loginName.equals(str(user, "mobile")) || loginName.equals(str(user, "user_name"))) {
                return user.deepCopy();
            }
        }
        return null;
    }

    /** The account, without its password, when the password matches; null for an unknown name or a wrong password. */
    public synchronized JsonObject login(String loginName, String password) {
        JsonObject user = account(loginName);
        if (user == null || password == null || !password.equals(str(user, "password"))) {
            return null;
        }
        user.remove("password");
        return user;
    }

    /** Creates the account (it must carry a mobile not yet taken); returns it without its password, or null if taken. */
    public synchronized JsonObject register(JsonObject user) {
        if (account(str(user, "mobile")) != null) {
            return null;
        }
        JsonObject stored = insert("users", user);
        stored.remove("password");
        return stored;
    }

    /** Sends (keeps) a new 6-digit code for the phone, replacing any earlier one, and returns it. */
    public synchronized String issueSmsCode(String mobile) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        return code;
    }

    /** The code last sent to this phone (what its owner would read), or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Whether code is the one last sent to this phone. */
    public synchronized boolean checkSmsCode(String mobile, String code) {
        return code != null && code.equals(smsCodes.get(mobile));
    }

    // ----- uploaded files

    /** Keeps the file and returns its name on the server (id + the original extension). */
    public synchronized String saveFile(Upload upload) {
        String original = upload.getFileName() == null ? "" : upload.getFileName();
        int dot = original.lastIndexOf('.');
        String name = "u" + (nextId++) + (dot >= 0 ? original.substring(dot).toLowerCase(Locale.ROOT) : "");
        files.put(name, upload);
        return name;
    }

    public synchronized Upload file(String name) {
        return files.get(name);
    }

    // ----- small helpers for building answers

    /** The field as text ("" when absent or null; arrays and objects as JSON). */
    public static String str(JsonObject item, String key) {
        JsonElement value = item.get(key);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The field as a number (0 when absent or not a number). */
    public static long num(JsonObject item, String key) {
        try {
            return Long.parseLong(str(item, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Sorts newest first by the date field (text order, e.g. "2017-01-02 10:00"), then by id. */
    public static List<JsonObject> newestFirst(List<JsonObject> items, final String dateField) {
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byDate = str(b, dateField).compareTo(str(a, dateField));
                return byDate != 0 ? byDate : Long.compare(num(b, "id"), num(a, "id"));
            }
        });
        return items;
    }

    /** The time now as the server writes it into its rows, "yyyy-MM-dd HH:mm". */
    public static String now() {
        return now("yyyy-MM-dd HH:mm");
    }

    /** The time now in the pattern, e.g. "yyyy-MM-dd HH:mm:ss". */
    public static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date());
    }

    /** The items as a JSON array. */
    public static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }
}
