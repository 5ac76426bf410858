// Back-end stand-in: one request as the server received it: method, absolute URL, route, headers,
// and the parameters of the query string and of the body (form, multipart with files, or JSON).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class Request {

    /** Path segments that open an API on its host; the route is the path after them. */
    private static final String[] API_PREFIXES = {"apiv3", "apiv3dev", "apiv2"};

    private final String method;
    private final String url;
    private final String host;
    private final String path;
    private final Headers headers;
    private final String serverUrl;
    private final Map<String, List<String>> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, Upload> files = new LinkedHashMap<>();
    private final String route;
    private JsonElement json;

    Request(HttpExchange exchange, String serverUrl) throws IOException {
        this.serverUrl = serverUrl;
        method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        headers = exchange.getRequestHeaders();
        URI uri = exchange.getRequestURI();
        // Through the proxy the request line holds the absolute URL; sent directly, only the path.
        String hostHeader = headers.getFirst("Host") == null ? "" : headers.getFirst("Host");
        url = uri.isAbsolute() ? uri.toString() : "http://" + hostHeader + uri;
        host = uri.getHost() != null ? uri.getHost() : hostHeader.replaceFirst(":\\d+$", "");
        path = uri.getPath() == null ? "" : uri.getPath();
        parseUrlEncoded(uri.getRawQuery());
        parseBody(readAll(exchange.getRequestBody()), headers.getFirst("Content-Type"));
        route = routeOf(path, param("s"));
    }

    /**
     * The route of a path: lower-cased, slashes collapsed, without the API's opening segment
     * ("/ApiV3/api2/HomeApi/Index" gives "api2/homeapi/index", "/apiv2/api/book/querylist" gives
     * "api/book/querylist"). WeiPHP-style "index.php?s=/addon/..." adds the s value in place of
     * index.php ("/hudong/index.php?s=/addon/Train/Train/get_train_list" gives
     * "hudong/addon/train/train/get_train_list").
     */
    static String routeOf(String path, String s) {
        String route = trimSlashes(path);
        if (route.endsWith("index.php") && s != null && !s.isEmpty()) {
            route = trimSlashes(route.substring(0, route.length() - "index.php".length()) + "/" + trimSlashes(s));
        }
        return route.substring(apiPrefixOf(route).length()).replaceFirst("^/", "");
    }

    private static String trimSlashes(String path) {
        return path.toLowerCase(Locale.ROOT).replaceAll("/{2,}", "/").replaceAll("^/|/$", "");
    }

    /** The API's opening segment that the route was taken after ("apiv3", "apiv2"), or "". */
    public String apiPrefix() {
        return apiPrefixOf(trimSlashes(path));
    }

    private static String apiPrefixOf(String trimmedPath) {
        for (String prefix : API_PREFIXES) {
            if (trimmedPath.equals(prefix) || trimmedPath.startsWith(prefix + "/")) {
                return prefix;
            }
        }
        return "";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void parseBody(byte[] body, String contentType) {
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (body.length == 0) {
            return;
        }
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, attribute(contentType, "boundary"));
        } else if (type.startsWith("application/json")) {
            json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                    JsonElement value = entry.getValue();
                    addParam(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
        } else if (type.isEmpty() || type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void parseUrlEncoded(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            addParam(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /** Splits the body at the boundary; parts with a filename become files, the rest parameters. */
    private void parseMultipart(byte[] body, String boundary) {
        if (boundary == null) {
            return;
        }
        // ISO-8859-1 maps each byte to one char, so offsets in the text are offsets in the bytes.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = all.indexOf(delimiter);
        while (pos >= 0 && !all.startsWith("--", pos + delimiter.length())) {
            int headersEnd = all.indexOf("\r\n\r\n", pos);
            int next = headersEnd < 0 ? -1 : all.indexOf("\r\n" + delimiter, headersEnd);
            if (next < 0) {
                return;
            }
            String disposition = null;
            String partType = null;
            for (String line : all.substring(pos + delimiter.length(), headersEnd).split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    disposition = line;
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring("content-type:".length()).trim();
                }
            }
            byte[] data = all.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            String name = attribute(disposition, "name");
            String fileName = attribute(disposition, "filename");
            if (name != null && fileName != null) {
                files.put(name, new Upload(name, new String(fileName.getBytes(StandardCharsets.ISO_8859_1),
                        StandardCharsets.UTF_8), partType, data));
            } else if (name != null) {
                addParam(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    /** The value of key=value (quoted or not) among the ';'-separated parts of a header, or null. */
    private static String attribute(String header, String key) {
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equalsIgnoreCase(key)) {
                return part.substring(eq + 1).trim().replaceAll("^\"|\"$", "");
            }
        }
        return null;
    }

    private void addParam(String name, String value) {
        List<String> values = params.get(name);
        if (values == null) {
            values = new ArrayList<>();
            params.put(name, values);
        }
        values.add(value);
    }

    public String method() {
        return method;
    }

    /** The absolute URL the app asked for (its placeholder host, path and query). */
    public String url() {
        return url;
    }

    public String host() {
        return host;
    }

    public String path() {
        return path;
    }

    public String route() {
        return route;
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    /** The JSON body, or null when the body was not JSON. */
    public JsonElement json() {
        return json;
    }

    /** The first value of the parameter (name without regard to case: PageIndex is pageindex), or null. */
    public String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public String param(String name, String fallback) {
        String value = param(name);
        return value == null ? fallback : value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name, "").trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public List<String> params(String name) {
        List<String> values = params.get(name);
        return values == null ? new ArrayList<String>() : values;
    }

    /** Every parameter with its first value, in name order. */
    public Map<String, String> params() {
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            out.put(entry.getKey(), entry.getValue().isEmpty() ? "" : entry.getValue().get(0));
        }
        return out;
    }

    public Map<String, Upload> files() {
        return files;
    }

    public Upload file(String field) {
        return files.get(field);
    }

    /** The 1-based page asked for: page, pageindex or page_number (1 when absent). */
    public int page() {
        int page = intParam("page", intParam("pageindex", intParam("page_number", 1)));
        return Math.max(page, 1);
    }

    /** The page size asked for: page_size or pagesize (10, the app's size, when absent). */
    public int pageSize() {
        int size = intParam("page_size", intParam("pagesize", 10));
        return size > 0 ? size : 10;
    }

    /** The page of the list that page() and pageSize() name (empty past the end). */
    public <T> List<T> pageOf(List<T> all) {
        int from = (int) Math.min((long) (page() - 1) * pageSize(), all.size());
        int to = Math.min(from + pageSize(), all.size());
        return new ArrayList<>(all.subList(from, to));
    }

    /** A URL on this server, reachable with or without the proxy, e.g. serverUrl("files/u12.jpg"). */
    public String serverUrl(String path) {
        return serverUrl + path;
    }
}
