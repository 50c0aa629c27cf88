/* Stand-in backend (test scope) for the app's API host: an HTTPS server on the loopback interface
 * with a certificate made at start (okhttp-tls) that this JVM is told to trust. start() sets the
 * system property "api.host" to "localhost:<port>", which MyApplication gives ApiConfig. Requests
 * under /cloud/apis/ go to the route registered for "METHOD path"; each area of the app registers
 * its routes from its own Area class (AREAS). */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import javax.net.ssl.SSLContext;

import app.net.RetrofitFactory;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public class StandInServer {
    public static final String PREFIX = "/cloud/apis/";
    /** The areas whose endpoints the server answers; add an area's class here. */
    public static final Area[] AREAS = {new ShellArea(), new ConferenceArea(), new LiveArea(), new ArticlesArea(), new PointsArea(), new RegionArea(), new ElementsArea()};

    private static StandInServer running;
    private static String trustFile;

    public final Store store;
    public final int port;
    private final HttpsServer server;
    private final Map<String, Function<Call, Reply>> routes = new HashMap<>();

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
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverCerts.sslContext()));
        server.createContext("/", this::handle);
        server.start();
        port = server.getAddress().getPort();
        for (Area area : AREAS) {
            area.register(this);
        }
    }

    /**
     * Starts the server once per JVM (seeded from stubs/backend/seed.json) and points the app at it.
     * Each call sets the trust store properties again, since another test of the same JVM may have
     * pointed them elsewhere (OkHttp reads them whenever a client is built), and drops the app's
     * cached Retrofit clients, which hold the Application of an earlier test.
     */
    public static synchronized StandInServer start() throws Exception {
        if (running == null) {
            running = new StandInServer(new Store(Paths.get("stubs/backend/seed.json")));
        }
        System.setProperty("api.host", "localhost:" + running.port);
        System.setProperty("javax.net.ssl.trustStore", trustFile);
        System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        RetrofitFactory.CACHE.clear();
        return running;
    }

    public void route(String method, String path, Function<Call, Reply> handler) {
        routes.put(method + " " + path, handler);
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
        server.createContext(prefix, exchange -> {
            Page page = handler.apply(new Call(exchange, exchange.getRequestURI().getPath()));
            byte[] bytes = page.html.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(page.status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            exchange.close();
        });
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

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Reply reply;
        try {
            Function<Call, Reply> handler = path.startsWith(PREFIX)
                    ? find(exchange.getRequestMethod() + " " + path.substring(PREFIX.length())) : null;
            reply = handler == null ? Reply.status(404) : handler.apply(new Call(exchange, path.substring(PREFIX.length())));
        } catch (RuntimeException e) {
            reply = Reply.fail(500, String.valueOf(e.getMessage()));
        }
        if (reply.envelope == null) {
            exchange.sendResponseHeaders(reply.httpStatus, -1);
        } else {
            byte[] bytes = new Gson().toJson(reply.envelope).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(reply.httpStatus, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
