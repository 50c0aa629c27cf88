package app.approval;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.selveno.bdconference.entity.CheckParam;
import com.selveno.bdpdf.entity.SignData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.Await;
import backend.SignedIn;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignPresenterTest {

    /** Approving with a signature settles the process, and the signature is offered next time. */
    @Test
    public void approvalKeepsTheSignature() throws Exception {
        StandInServer server = SignedIn.toServer();
        Context context = ApplicationProvider.getApplicationContext();
        SignedIn.as(server, context, "1");
        List<String> events = new ArrayList<>();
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
        Await.until(() -> events.size() == 1);
        presenter.approve(param);
        Await.until(() -> events.size() == 2);
        presenter.get();
        Await.until(() -> events.size() == 3);
        assertEquals(List.of("approved", "205:流程已审批", "sign:https://localhost/sign/1.png"), events);
        assertEquals(1, server.store.byId("processes", "pr1").get("status").getAsInt());
    }
}
