/* Stand-in backend (test scope) for the app's API host: an HTTPS server (OkHttp's MockWebServer)
 * on loopback port 443, the default HTTPS port the app's code expects (binding it needs root),
 * with a certificate made at start (okhttp-tls) that this JVM is told to trust. start() sets the
 * system property "api.host" to "localhost", which MyApplication gives ApiConfig. Requests under
 * /cloud/apis/ go to the route registered for "METHOD path", websocket upgrades to the socket
 * registered for the path; each area of the app registers its routes from its own Area class
 * (AREAS). Other paths are the files the seed names (Served). */
package backend;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.net.ssl.SSLContext;

import app.account.LoginSocketManager;
import app.live2.ChatSocketManager;
import app.net.RetrofitFactory;
import config.LoginManager;

import okhttp3.Protocol;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import websocket.MessageDispatcher;

public class StandInServer {
    public static final String PREFIX = "/cloud/apis/";
    /** The areas whose endpoints the server answers; add an area's class here. */
    public static final Area[] AREAS = {new ShellArea(), new ConferenceArea(), new LiveArea(), new ArticlesArea(), new PointsArea(), new RegionArea(), new ElementsArea()};

    private static StandInServer running;
    private static String trustFile;

    public final Store store;
    public final int port;
    private final MockWebServer server = new MockWebServer();
    private final Map<String, Function<Call, Reply>> routes = new HashMap<>();
    private final Map<String, Function<Call, WebSocketListener>> sockets = new HashMap<>();
    private final Map<String, Function<Call, Page>> pages = new HashMap<>();

    private StandInServer(Store store) throws Exception {
        this.store = store;
        HeldCertificate certificate = new HeldCertificate.Builder()
                .addSubjectAlternativeName("localhost")
                .build();
        HandshakeCertificates serverCerts = new HandshakeCertificates.Builder()
                .heldCertificate(certificate)
                .build();
        trust(certificate);
        initJdkTls(serverCerts.sslContext());
        server.useHttps(serverCerts.sslSocketFactory(), false);
        server.setProtocols(List.of(Protocol.HTTP_1_1));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        server.start(InetAddress.getLoopbackAddress(), 443);
        port = server.getPort();
        for (Area area : AREAS) {
            area.register(this);
        }
    }

    /**
     * Starts the server once per JVM (seeded from stubs/backend/seed.json) and points the app at it.
     * Each call sets the trust store properties again, since another test of the same JVM may have
     * pointed them elsewhere (OkHttp reads them whenever a client is built), and drops the app's
     * cached Retrofit clients, which hold the Application of an earlier test, and the login check
     * and socket of an earlier test (its socket would sign out a later test's user, its check
     * compares the device id of the earlier Application) and its live room chat socket (which
     * reads the token from the earlier Application).
     */
    public static synchronized StandInServer start() throws Exception {
        if (running == null) {
            running = new StandInServer(new Store(Paths.get("stubs/backend/seed.json")));
        }
        System.setProperty("api.host", "localhost");
        System.setProperty("javax.net.ssl.trustStore", trustFile);
        System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        RetrofitFactory.CACHE.clear();
        if (LoginSocketManager.instance != null) {
            LoginSocketManager.instance.disconnect();
            LoginSocketManager.instance = null;
        }
        if (ChatSocketManager.instance != null) {
            ChatSocketManager.instance.disconnect();
            ChatSocketManager.instance = null;
        }
        MessageDispatcher.getInstance().handlers.clear();
        LoginManager.getInstance().loginChecker = null;
        return running;
    }

    public void route(String method, String path, Function<Call, Reply> handler) {
        routes.put(method + " " + path, handler);
    }

    /** A websocket endpoint: the listener handler makes for each upgrade of path (under /cloud/apis/
     * without that prefix, else the whole path). */
    public void socket(String path, Function<Call, WebSocketListener> handler) {
        sockets.put(path, handler);
    }

    /** A web page (HTML) the app loads from the same host, outside /cloud/apis/. */
    public static class Page {
        public final int status;
        public final String html;

        public Page(int status, String html) {
            this.status = status;
            this.html = html;
        }
    }

    /** Pages for the paths under prefix. */
    public void page(String prefix, Function<Call, Page> handler) {
        pages.put(prefix, handler);
    }

    /**
     * Robolectric puts Conscrypt first among this JVM's security providers, and the JDK's own TLS
     * classes, which the server uses, fail to initialise under it (Conscrypt's EC parameters refuse
     * the binary curves the JDK lists). They are initialised once with Conscrypt set aside.
     */
    private static void initJdkTls(SSLContext context) {
        Provider[] providers = Security.getProviders();
        for (Provider p : providers) {
            if (p.getName().startsWith("Conscrypt")) {
                Security.removeProvider(p.getName());
            }
        }
        try {
            context.createSSLEngine();
        } finally {
            for (int i = 0; i < providers.length; i++) {
                if (providers[i].getName().startsWith("Conscrypt")) {
                    Security.insertProviderAt(providers[i], i + 1);
                }
            }
        }
    }

    /** Writes a trust store holding the server's certificate, which start() makes this JVM's default. */
    private static void trust(HeldCertificate certificate) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setCertificateEntry("stand-in", certificate.certificate());
        File file = File.createTempFile("stand-in-trust", ".p12");
        file.deleteOnExit();
        char[] password = "stand-in".toCharArray();
        try (OutputStream out = new FileOutputStream(file)) {
            keyStore.store(out, password);
        }
        trustFile = file.getAbsolutePath();
    }

    /** The route of key, else the longest route registered as a prefix (a path ending in "/",
     * for paths that carry parameters: the handler reads them from Call.path). */
    private Function<Call, Reply> find(String key) {
        Function<Call, Reply> handler = routes.get(key);
        String best = null;
        if (handler == null) {
            for (String k : routes.keySet()) {
                if (k.endsWith("/") && key.startsWith(k) && (best == null || k.length() > best.length())) {
                    best = k;
                }
            }
        }
        return best == null ? handler : routes.get(best);
    }

    private MockResponse handle(RecordedRequest request) {
        String path = request.getRequestUrl().uri().getPath();
        if (sockets.containsKey(path)) {
            return new MockResponse().withWebSocketUpgrade(sockets.get(path).apply(new Call(request, path)));
        }
        if (!path.startsWith(PREFIX)) {
            for (Map.Entry<String, Function<Call, Page>> e : pages.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    Page page = e.getValue().apply(new Call(request, path));
                    return new MockResponse().setResponseCode(page.status)
                            .setHeader("Content-Type", "text/html; charset=utf-8").setBody(page.html);
                }
            }
            return Served.serve(path);
        }
        Reply reply;
        try {
            Call call = new Call(request, path.substring(PREFIX.length()));
            if (sockets.containsKey(call.path)) {
                return new MockResponse().withWebSocketUpgrade(sockets.get(call.path).apply(call));
            }
            Function<Call, Reply> handler = find(call.method + " " + call.path);
            reply = handler == null ? Reply.status(404) : handler.apply(call);
        } catch (RuntimeException e) {
            // a request the handler can't read (one without the id it needs): the server's bad request
            reply = Reply.fail(400, "参数错误");
        }
        MockResponse response = new MockResponse().setResponseCode(reply.httpStatus);
        if (reply.envelope != null) {
            response.setHeader("Content-Type", "application/json; charset=utf-8")
                    .setBody(new Gson().toJson(reply.envelope));
        }
        return response;
    }
}
