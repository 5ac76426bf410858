package backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The back-end stand-in's rules, through HttpURLConnection with the JVM proxy set as the app's
 * requests go: placeholder hosts, case-insensitive routes, envelopes, paging, writes read back.
 */
public class StubServerTest {

    private static final String API = "http://api.unionapp.example/ApiV3/";

    private StubServer server;

    @Before
    public void setUp() throws IOException {
        server = StubServer.start(getClass().getResourceAsStream("/backend/seed.json"));
        server.useAsHttpProxy();
        // A list and a write in the frame's shape, as the API classes write them.
        server.route("api2/TestApi/Save", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonObject note = new JsonObject();
                note.addProperty("type", request.param("type"));
                note.addProperty("text", request.param("text"));
                if (request.file("file") != null) {
                    note.addProperty("file_url", request.serverUrl("files/" + store.saveFile(request.file("file"))));
                }
                return Reply.json(Envelope.ok(store.insert("notes", note)));
            }
        });
        server.route("api2/TestApi/List", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                return Reply.json(Envelope.list(request.pageOf(store.where("notes", "type", request.param("type")))));
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeIndexIsBuiltFromTheStoreForTheUser() throws IOException {
        JsonObject answer = get(API + "api2/HomeApi/Index?uid=7").json();

        assertEquals(2000, answer.get("return_code").getAsInt());
        JsonObject result = answer.getAsJsonObject("result");
        assertEquals("b1", result.getAsJsonArray("list_banner").get(0).getAsJsonObject().get("title").getAsString());
        assertEquals(1, result.getAsJsonArray("list_banner").size());
        assertEquals("belt", result.getAsJsonArray("list_belt").get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("晴", result.getAsJsonObject("tips_bar").getAsJsonObject("weather").get("type").getAsString());
        assertEquals(1, result.getAsJsonObject("tips_bar").get("not_read_count").getAsInt());
        assertEquals(1, result.getAsJsonArray("list_main_menu").size());
        JsonArray columns = result.getAsJsonArray("list_columns");
        assertEquals(1, columns.size());
        JsonArray newest = columns.get(0).getAsJsonObject().getAsJsonArray("list_newest");
        assertEquals(3, newest.size());
        assertEquals("newest", newest.get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("third", newest.get(2).getAsJsonObject().get("title").getAsString());

        JsonObject loggedOut = get(API + "api2/HomeApi/Index?uid=0").json();
        assertEquals(0, loggedOut.getAsJsonObject("result").getAsJsonObject("tips_bar").get("not_read_count").getAsInt());
    }

    @Test
    public void routesIgnoreCaseAndHost() throws IOException {
        Answer answer = get("http://api.labor-app.example/apiv3/API2/homeapi/INDEX");

        assertEquals(200, answer.status);
        assertEquals(2000, answer.json().get("return_code").getAsInt());
    }

    @Test
    public void unknownPathAnswers404() throws IOException {
        assertEquals(404, get(API + "api2/NoSuchApi/Nothing").status);
    }

    @Test
    public void versionCheckPromptsOnlyForANewerVersion() throws IOException {
        String form = "application/x-www-form-urlencoded";
        JsonObject latest = fetch("POST", API + "version/upgrade", form, "vid=2.0&var_type=0&ver_no=2").json();
        assertEquals("I0004", latest.get("return_code").getAsString());
        assertEquals("second", latest.getAsJsonObject("old_result").get("instruction").getAsString());

        JsonObject older = fetch("POST", API + "version/upgrade", form, "vid=1.0&var_type=0&ver_no=1").json();
        assertEquals("I0001", older.get("return_code").getAsString());
        assertEquals("2", older.getAsJsonObject("result").get("ver_no").getAsString());
        assertEquals("0", older.getAsJsonObject("result").get("is_forced").getAsString());
        assertEquals("first", older.getAsJsonObject("old_result").get("instruction").getAsString());
    }

    @Test
    public void listsPageByEveryPagingName() throws IOException {
        for (int i = 1; i <= 12; i++) {
            fetch("POST", API + "api2/TestApi/Save", "application/x-www-form-urlencoded", "type=p&text=n" + i);
        }
        fetch("POST", API + "api2/TestApi/Save", "application/x-www-form-urlencoded", "type=other&text=x");

        assertEquals(2, listSize("type=p&page=2&page_size=10"));
        assertEquals(5, listSize("type=p&PageIndex=1&PageSize=5"));
        assertEquals(2, listSize("type=p&pageindex=3&pagesize=5"));
        assertEquals(0, listSize("type=p&page_number=4&page_size=5"));
        assertEquals(10, listSize("page=1"));
        assertEquals(1, listSize("type=other"));
    }

    @Test
    public void writesAreReadBack() throws IOException {
        JsonObject saved = fetch("POST", API + "api2/testapi/save", "application/json; charset=utf-8",
                "{\"type\":\"j\",\"text\":\"来自 JSON\"}").json().getAsJsonObject("result");
        assertEquals(16, saved.get("id").getAsInt());

        String boundary = "b0undary";
        byte[] picture = {1, 2, 3, (byte) 0xff, 13, 10, 0};
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"type\"\r\n\r\nj\r\n--" + boundary
                + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"head.jpg\"\r\nContent-Type: image/jpeg\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8));
        body.write(picture);
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        fetch("POST", API + "api2/TestApi/Save", "multipart/form-data; boundary=" + boundary, body.toByteArray());

        JsonArray list = get(API + "api2/TestApi/List?type=j").json().getAsJsonArray("list");
        assertEquals(2, list.size());
        assertEquals("来自 JSON", list.get(0).getAsJsonObject().get("text").getAsString());
        Answer file = get(list.get(1).getAsJsonObject().get("file_url").getAsString());
        assertArrayEquals(picture, file.body);
    }

    @Test
    public void accountsCheckPasswordsAndIssuedSmsCodes() {
        Store store = server.getStore();

        assertNull(store.login("13800000000", "wrong"));
        assertNull(store.login("13900000000", "hash-of-secret"));
        JsonObject user = store.login("13800000000", "hash-of-secret");
        assertEquals("tester", user.get("nick_name").getAsString());
        assertFalse(user.has("password"));
        JsonObject taken = new JsonObject();
        taken.addProperty("mobile", "13800000000");
        assertNull(store.register(taken));

        String code = store.issueSmsCode("13800000000");
        assertFalse(store.checkSmsCode("13800000000", code.equals("000000") ? "111111" : "000000"));
        assertFalse(store.checkSmsCode("13900000000", code));
        assertTrue(store.checkSmsCode("13800000000", code));
    }

    private int listSize(String query) throws IOException {
        return get(API + "api2/TestApi/List?" + query).json().getAsJsonArray("list").size();
    }

    private static Answer get(String url) throws IOException {
        return fetch("GET", url, null, (byte[]) null);
    }

    private static Answer fetch(String method, String url, String contentType, String body) throws IOException {
        return fetch(method, url, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    private static Answer fetch(String method, String url, String contentType, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
        }
        Answer answer = new Answer();
        answer.status = connection.getResponseCode();
        InputStream in = answer.status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while (in != null && (n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        answer.body = bytes.toByteArray();
        return answer;
    }

    private static class Answer {
        int status;
        byte[] body;

        JsonObject json() {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
