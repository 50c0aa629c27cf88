package app.integral;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.selveno.bdintegral.data.IntegralRepository;
import com.selveno.bdintegral.entity.IntegralConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Await;
import backend.SignedIn;
import backend.StandInServer;
import io.reactivex.rxjava3.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntegralHelperTest {

    IntegralConfig stored(IntegralRepository repository, long id) {
        return repository.getConfigsAfter(id).subscribeOn(Schedulers.io()).blockingGet();
    }

    /** Missions are synced to the device, each claim after a reading earns the mission's points, and
     * the daily limit (3) marks the mission completed. */
    @Test
    public void readingClaimsPointsUntilTheDailyLimit() throws Exception {
        StandInServer server = SignedIn.toServer();
        Context context = ApplicationProvider.getApplicationContext();
        SignedIn.as(server, context, "3");
        IntegralHelper.loadMissions(context);
        IntegralRepository repository = new IntegralRepository(context);
        Await.until(() -> stored(repository, 1) != null);

        for (int n = 1; n <= 4; n++) {
            IntegralHelper.completeMission(context, 1, "article" + n, null);
            int claims = Math.min(n, 3);
            Await.until(() -> stored(repository, 1).getCompleteNum() == claims);
        }
        assertEquals(true, stored(repository, 1).getCompleted());
        assertEquals(3, server.store.find("missionClaims", r -> "3".equals(r.get("userId").getAsString())).size());
        assertEquals(6, server.store.find("pointLogs", r -> "3".equals(r.get("userId").getAsString()))
                .stream().mapToInt(r -> r.get("count").getAsInt()).sum());
    }
}
