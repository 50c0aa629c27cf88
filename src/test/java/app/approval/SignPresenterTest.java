/*
 * Tests approval through SignPresenter and through the web page's JS bridge against a local
 * server, checking both the callbacks and what the server stored.
 */
package app.approval;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.milenix.rongmei.MainActivity;
import com.milenix.rongmei.MyApplication;
import com.selveno.bdconference.entity.CheckParam;
import com.selveno.bdelements.activity.NewLinkFullActivity;
import com.selveno.bdpdf.entity.SignData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.callback.LinkOpener;
import backend.Await;
import backend.SignedIn;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SignPresenterTest {

    /** Approving with a signature settles the process, and the signature is offered next time. */
    @Test
    public void approvalKeepsTheSignature() throws Exception {
        StandInServer server = SignedIn.toServer();
        Context context = ApplicationProvider.getApplicationContext();
        SignedIn.as(server, context, "1");
        List<String> events = new ArrayList<>();
        // Each callback appends a string, so the final list shows both the outcomes and the order
        // they arrived in.
        SignPresenter presenter = new SignPresenter(context, new SignPresenter.SignCallback() {
            @Override
            public void onSuccess() {
                events.add("approved");
            }

            @Override
            public void onSignData(SignData signData) {
                events.add("sign:" + signData.getSign());
            }

            @Override
            public void error(int code, String msg) {
                events.add(code + ":" + msg);
            }
        });
        CheckParam param = new CheckParam();
        param.setProcessId("pr1");
        param.setOpinion(1);
        param.setSign("https://localhost/sign/1.png");
        param.setContent("同意");
        presenter.approve(param);
        // Waiting for each event before the next call keeps the three replies in a fixed order.
        Await.until(() -> events.size() == 1);
        // Approving the same process a second time is refused with code 205 and a message.
        presenter.approve(param);
        Await.until(() -> events.size() == 2);
        // Fetches the signature saved by the first approval.
        presenter.get();
        Await.until(() -> events.size() == 3);
        assertEquals(List.of("approved", "205:流程已审批", "sign:https://localhost/sign/1.png"), events);
        // Status 1 on the stored process shows the approval reached the server.
        assertEquals(1, server.store.byId("processes", "pr1").get("status").getAsInt());
    }

    /** A web page opened from the main screen approves through the JS bridge, gets the signature
     * back, and uploads the signed PDF; each result is handed back to the page. */
    @Test
    public void webPageApprovesAndUploadsThePdfThroughTheBridge() throws Exception {
        StandInServer server = SignedIn.toServer();
        Context context = ApplicationProvider.getApplicationContext();
        JsonObject user = new JsonObject();
        user.addProperty("name", "approver");
        server.store.insert("users", user);
        // The id is read after insert, which gives the stored user its id.
        SignedIn.as(server, context, user.get("id").getAsString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinkOpener.open("https://localhost/lnoa/approve.html", main);
        // The intent started by LinkOpener is used to build the page screen, so the page opens as
        // it would from the main screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        NewLinkFullActivity page = Robolectric.buildActivity(NewLinkFullActivity.class, next).setup().get();

        page.jsBridge.approve("{\"processId\":\"13001\",\"opinion\":1,\"content\":\"同意\",\"sign\":\"https://localhost/sign/2.png\"}");
        // Each bridge call answers by running a page function; the test waits until that script is
        // the last one evaluated, here approveBack with 200 and an empty message.
        Await.until(() -> "javascript:approveBack(200,'')".equals(shadowOf(page.webView).getLastEvaluatedJavascript()));
        assertEquals(1, server.store.byId("processes", "13001").get("status").getAsInt());
        page.jsBridge.getSign();
        // The signature handed back is the one sent with the approval.
        Await.until(() -> "javascript:signBack('https://localhost/sign/2.png')".equals(shadowOf(page.webView).getLastEvaluatedJavascript()));
        page.jsBridge.uploadPdf("{\"id\":\"13001\",\"name\":\"approval.pdf\",\"data\":\"JVBERi0=\"}");
        Await.until(() -> "javascript:pdfBack(200,'')".equals(shadowOf(page.webView).getLastEvaluatedJavascript()));
        // The uploaded PDF is stored under the process id given as id.
        assertEquals("approval.pdf", server.store.byId("pdfData", "13001").get("name").getAsString());
    }
}
