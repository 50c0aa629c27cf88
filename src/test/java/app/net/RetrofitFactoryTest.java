/*
 * Exercises RetrofitFactory and BaseObserver over HTTPS against an OkHttp MockWebServer on
 * localhost. The server uses a self-signed certificate that the JVM trusts through the
 * javax.net.ssl system properties. setUp points ApiConfig's login domain at the mock server with
 * auth version 1, installs a listener that records expiry and failure, and saves the tokens "a1"
 * and "r1". request() then makes one call and blocks on a latch until onFinish. The tests compare
 * headers and the recorded event order for codes 200, 401 and 429, check that a message-less error
 * reaching RxJavaPlugins is not rethrown, and check one 202 token refresh against StandInServer.
 * tearDown resets the JVM-wide ApiConfig singleton.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.selveno.bdconnector.data.TokenStore;
import com.google.gson.JsonObject;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.User;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.account.AuthApi;
import app.crypto.SignUtil;
import backend.SignedIn;
import backend.StandInServer;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetrofitFactoryTest {

    /**
     * Its relative path "news/item" is resolved against the login API prefix, which yields
     * "/cloud/apis/news/item" in the first test.
     */
    interface ItemApi {
        @GET("news/item")
        Observable<Result<String>> item();
    }

    /**
     * Created once per class and shared by both sides: the mock server presents this certificate,
     * and the trust store file trusts it.
     */
    static HeldCertificate cert;
    static String trustFile;

    final Context context = ApplicationProvider.getApplicationContext();
    final MockWebServer server = new MockWebServer();
    /**
     * Synchronized because the callbacks run on OkHttp's dispatcher thread while the test thread
     * reads the list. Tests compare the exact order of its entries.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * JUnit builds a new test instance per test, so each test starts with a fresh latch of count 1
     * that onFinish opens.
     */
    final CountDownLatch finished = new CountDownLatch(1);

    /** The test JVM trusts the loopback server's certificate through its trust store property. */
    @BeforeClass
    public static void trustLoopback() throws Exception {
        // The subject alternative name "localhost" must match the host used in the login domain,
        // or hostname verification fails the handshake.
        cert = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        KeyStore store = KeyStore.getInstance("PKCS12");
        // load(null, null) initialises an empty keystore; entries cannot be added before it.
        store.load(null, null);
        store.setCertificateEntry("loopback", cert.certificate());
        // Written to a temporary file because the trustStore property takes a file path.
        File file = File.createTempFile("loopback", ".p12");
        try (FileOutputStream out = new FileOutputStream(file)) {
            store.store(out, "test".toCharArray());
        }
        trustFile = file.getPath();
    }

    @Before
    public void setUp() throws Exception {
        // set again for each test: the stand-in server's test points them at its own store
        System.setProperty("javax.net.ssl.trustStore", trustFile);
        System.setProperty("javax.net.ssl.trustStorePassword", "test");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // Serves TLS with the held certificate; the false argument turns off proxy tunnelling.
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), false);
        server.start();
        // Version 1 sends requests and the refresh to the login base; the API host stays "localhost"
        // so the 202 retry applies to it.
        ApiConfig.getInstance().setUrl("localhost");
        ApiConfig.getInstance().setLoginDomain("https://localhost:" + server.getPort());
        ApiConfig.getInstance().setAuthVersion(1);
        ApiConfig.getInstance().setUserId("u1");
        ApiConfig.getInstance().setListener(new ApiConfig.ApiListener() {
            @Override
            public void onLoginExpired(Context context, String msg) {
                events.add("expired:" + msg);
            }

            @Override
            public void onLoginFailed(Context context) {
                events.add("failed");
            }
        });
        // Access token "a1" and refresh token "r1". The first test expects "a1" both as the token
        // header and inside "Bearer a1".
        TokenStore.saveTokens("a1", "r1", context);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // ApiConfig lives for the JVM: later tests reach the stand-in server by the API host.
        ApiConfig.getInstance().setLoginDomain(null);
        ApiConfig.getInstance().setAuthVersion(0);
    }

    void request() {
        // Builds a client for the login API prefix, which setUp pointed at the mock server. The
        // observer records the data and counts the latch down in onFinish, which is the only way
        // request() stops waiting.
        RetrofitFactory.get(context, ApiConfig.getInstance().getLoginApiPre())
                .createRetrofit(true).create(ItemApi.class).item()
                .subscribe(new BaseObserver<Result<String>>(context) {
                    @Override
                    public void onData(Result<String> data) {
                        events.add("data:" + data.getData());
                    }

                    @Override
                    public void onFinish() {
                        events.add("finish");
                        finished.countDown();
                    }
                });
        // The RxJava3 call adapter runs the call on OkHttp's dispatcher thread.
        try {
            // The wait is bounded at ten seconds, so a missing onFinish fails the test instead of
            // hanging it. An interrupt is rethrown as an AssertionError because request() declares
            // no checked exception.
            assertTrue(finished.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void requestCarriesAuthAndSignHeadersAndDeliversData() throws Exception {
        // The body wraps "hello" as data with code 200, which BaseObserver passes to onData.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":\"hello\"}"));

        request();

        RecordedRequest sent = server.takeRequest();
        assertEquals("/cloud/apis/news/item", sent.getPath());
        assertEquals("a1", sent.getHeader("token"));
        assertEquals("Bearer a1", sent.getHeader("Authorization"));
        assertEquals("phone", sent.getHeader("backos"));
        assertEquals("https://localhost", sent.getHeader("Referer"));
        // The expected value is computed by the same SignUtil over the JSON {"ultra_uri":"/item"},
        // so the test tracks whatever that function returns rather than a fixed string.
        assertEquals(SignUtil.sign("{\"ultra_uri\":\"/item\"}"), sent.getHeader("sign"));
        // onData comes before onFinish, and the listener is never called on success.
        assertEquals(List.of("data:hello", "finish"), events);
    }

    @Test
    public void code401ClearsTokensAndReportsExpiry() {
        server.enqueue(new MockResponse().setBody("{\"code\":401,\"msg\":\"no\"}"));

        request();

        // The listener receives a fixed message instead of the server's "no", and the observer
        // still finishes. The stored token ends as an empty string, not null.
        assertEquals(List.of("expired:请先登录", "finish"), events);
        assertEquals("", TokenStore.getToken(context));
    }

    /** A rate-limited reply still ends the request, so loading tied to onFinish stops. */
    @Test
    public void code429StillFinishes() {
        server.enqueue(new MockResponse().setBody("{\"code\":429,\"msg\":\"busy\"}"));

        request();

        // Neither onData nor any listener method runs; only "finish" is recorded.
        assertEquals(List.of("finish"), events);
    }

    /** An error with no message that reaches the global RxJava handler is logged, not rethrown. */
    @Test
    public void globalErrorHandlerTakesAnErrorWithoutMessage() {
        // Creates the ApiConfig singleton first, because the test expects the global error handler
        // to be in place once it exists.
        ApiConfig.getInstance();
        List<Throwable> uncaught = new ArrayList<>();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = thread.getUncaughtExceptionHandler();
        // Without a handler, RxJavaPlugins.onError passes the error to the current thread's
        // uncaught-exception handler. Capturing it there shows whether the error was rethrown.
        thread.setUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        try {
            RxJavaPlugins.onError(new NullPointerException());
        } finally {
            // Restored in finally so a failure here does not leave the capturing handler on the
            // thread for later tests.
            thread.setUncaughtExceptionHandler(before);
        }
        assertEquals(List.of(), uncaught);
    }

    /** The stand-in answers 202 for an expired access token; the app refreshes it once and the
     * retried request gets the user. */
    @Test
    public void http202RefreshesTokenOnceAndRetries() throws Exception {
        // Undoes setUp's login domain and auth version, so this request goes to StandInServer's
        // API host rather than the MockWebServer.
        ApiConfig.getInstance().setLoginDomain(null);
        ApiConfig.getInstance().setAuthVersion(0);
        StandInServer standIn = SignedIn.toServer();
        SignedIn.as(standIn, context, "1");
        String expired = TokenStore.getToken(context);
        // Marks the current token's session as expired in the server's store; the server then
        // answers 202 for it, as the test's doc comment describes.
        standIn.store.sessions.get(expired).addProperty("expired", true);

        // blockingFirst waits for the first emission, which must come from the retried call after
        // the refresh.
        Result<User> result = RetrofitFactory.get(context).getRetrofit().create(AuthApi.class).isLogin().blockingFirst();

        assertEquals(200, result.getCode().intValue());
        assertEquals("rongmei", result.getData().getName());
        // The old session is gone, and a new one exists under the stored token. It belongs to user
        // "1" and holds the stored refresh token, which shows the app saved both new tokens.
        assertFalse(standIn.store.sessions.containsKey(expired));
        JsonObject session = standIn.store.sessions.get(TokenStore.getToken(context));
        assertEquals("1", session.get("userId").getAsString());
        assertEquals(TokenStore.getRefreshToken(context), session.get("refresh").getAsString());
    }
}
