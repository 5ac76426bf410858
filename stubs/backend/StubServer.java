// Back-end stand-in for the app's servers (their host names are placeholders): one in-process
// HTTP server on a free loopback port. Set as the JVM's HTTP proxy it receives every plain-http
// request of the app, whatever host or fixed IP the code names, and through HttpsProxy every https
// one; it routes them by path (without regard to case or host) and answers from a Store seeded
// from a JSON file. One class per API area registers its routes here.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class StubServer {

    private final Store store;
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private final Map<String, String> replacedProperties = new LinkedHashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private HttpsProxy httpsProxy;
    private SSLSocketFactory replacedSocketFactory;
    private HostnameVerifier replacedHostnameVerifier;

    private StubServer(Store store) {
        this.store = store;
        BookApi.register(this);
        // First, so that an API registered later takes over a route it shares (the information
        // list's ConsultingInfoApi/GetConsultingInfoList).
        MessageBoardApi.register(this);
        FileApi.register(this);
        AccountApi.register(this);
        HomeApi.register(this);
        MagazineApi.register(this);
        MemberApplyApi.register(this);
        VersionApi.register(this);
        MemberApi.register(this);
        ConsultingInfoApi.register(this);
        CommonApi.register(this);
        PublicWelfareApi.register(this);
        TeamGroupApi.register(this);
        UnionApi.register(this);
        ValidateApi.register(this);
        UserApi.register(this);
        UnionDictionaryApi.register(this);
        CommentApi.register(this);
        InterestTagsApi.register(this);
        WelfareApi.register(this);
        HappyValleyApi.register(this);
        HudongApi.register(this);
        TabMapApi.register(this);
        WeChatApi.register(this);
    }

    /** Loads the seeds (UTF-8 JSON, merged in order) and starts listening on 127.0.0.1 at a free port. */
    public static StubServer start(InputStream... seeds) throws IOException {
        Reader[] readers = new Reader[seeds.length];
        for (int i = 0; i < seeds.length; i++) {
            readers[i] = new InputStreamReader(seeds[i], StandardCharsets.UTF_8);
        }
        StubServer stubServer = new StubServer(Store.load(readers));
        stubServer.listen();
        return stubServer;
    }

    /** A seed file, or a folder whose *.json files are the seeds, read in name order. */
    public static StubServer start(File seed) throws IOException {
        File[] files = seed.isDirectory() ? seed.listFiles() : new File[] {seed};
        Arrays.sort(files);
        List<InputStream> in = new ArrayList<>();
        try {
            for (File file : files) {
                if (file.getName().endsWith(".json")) {
                    in.add(new FileInputStream(file));
                }
            }
            return start(in.toArray(new InputStream[in.size()]));
        } finally {
            for (InputStream stream : in) {
                stream.close();
            }
        }
    }

    private void listen() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "backend-stub");
                thread.setDaemon(true);
                return thread;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
        server.start();
        httpsProxy = new HttpsProxy(getPort(), executor);
    }

    /**
     * Adds a route: the path as the app writes it after the API's opening segment, e.g.
     * "api2/HomeApi/Index" (matched without regard to case); a path ending in "/*" takes every
     * route under it.
     */
    public void route(String path, Endpoint endpoint) {
        routes.put(Request.routeOf(path, null), endpoint);
    }

    private Endpoint find(String route) {
        Endpoint endpoint = routes.get(route);
        String prefix = route;
        while (endpoint == null && !prefix.isEmpty()) {
            prefix = prefix.contains("/") ? prefix.substring(0, prefix.lastIndexOf('/')) : "";
            endpoint = routes.get(prefix.isEmpty() ? "*" : prefix + "/*");
        }
        return endpoint;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        String what = exchange.getRequestMethod() + " " + exchange.getRequestURI();
        try {
            Request request = new Request(exchange, "http://127.0.0.1:" + getPort() + "/");
            Endpoint endpoint = find(request.route());
            reply = endpoint == null ? Reply.notFound(request.route()) : endpoint.handle(request, store);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, "text/plain; charset=utf-8", e.toString());
        }
        if (reply.getStatus() >= 400) {
            System.err.println("backend stand-in: " + what + " -> " + reply.getStatus());
        }
        reply.send(exchange);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The data the server answers from (for a test or the start to read what the app wrote, or the SMS code it sent). */
    public Store getStore() {
        return store;
    }

    /**
     * Makes this server the JVM's HTTP proxy (http.proxyHost/http.proxyPort, no host exempted),
     * so that plain-http requests of xUtils, HttpURLConnection, OkHttp and the image loaders reach
     * it unchanged, and its HttpsProxy the https proxy (https.proxyHost/https.proxyPort), with
     * HttpsURLConnection's default socket factory and host-name check trusting its certificate
     * (xUtils' https requests go through those). stop() puts the earlier values back.
     */
    public void useAsHttpProxy() {
        replaceProperty("http.proxyHost", "127.0.0.1");
        replaceProperty("http.proxyPort", String.valueOf(getPort()));
        replaceProperty("http.nonProxyHosts", "");
        replaceProperty("https.proxyHost", "127.0.0.1");
        replaceProperty("https.proxyPort", String.valueOf(httpsProxy.getPort()));
        if (replacedSocketFactory == null) {
            replacedSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
            replacedHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(httpsProxy.socketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier(httpsProxy);
    }

    private void replaceProperty(String key, String value) {
        if (!replacedProperties.containsKey(key)) {
            replacedProperties.put(key, System.getProperty(key));
        }
        System.setProperty(key, value);
    }

    public void stop() {
        server.stop(0);
        httpsProxy.close();
        executor.shutdownNow();
        if (replacedSocketFactory != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(replacedSocketFactory);
            HttpsURLConnection.setDefaultHostnameVerifier(replacedHostnameVerifier);
            replacedSocketFactory = null;
        }
        for (Map.Entry<String, String> entry : replacedProperties.entrySet()) {
            if (entry.getValue() == null) {
                System.clearProperty(entry.getKey());
            } else {
                System.setProperty(entry.getKey(), entry.getValue());
            }
        }
        replacedProperties.clear();
    }
}
