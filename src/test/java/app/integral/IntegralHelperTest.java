/*
 * Tests IntegralHelper's mission flow with Robolectric. The first test syncs missions from
 * StandInServer, makes four claims and reads the results two ways: through IntegralRepository's
 * local query and through the rows the server stored for user "3". The second test writes a
 * version-1 SQLite file by hand and opens it with Room, with IntegralDbMigration1To2 registered.
 * Both tests read from the database by subscribing on the io scheduler and blocking for the single
 * value.
 */
package app.integral;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;
import androidx.test.core.app.ApplicationProvider;

import com.selveno.bdintegral.data.IntegralDataBase;
import com.selveno.bdintegral.data.IntegralDbMigration1To2;
import com.selveno.bdintegral.data.IntegralRepository;
import com.selveno.bdintegral.entity.IntegralConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import backend.Await;
import backend.SignedIn;
import backend.StandInServer;
import io.reactivex.rxjava3.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntegralHelperTest {

    /**
     * Fetches the stored config for the given id through getConfigsAfter(id) and blocks until it
     * arrives. Callers poll it until an asynchronous sync or claim shows up, so a null result is
     * read as "mission not stored yet".
     */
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
        // loadMissions returns before the data lands, so the test waits until mission 1 is in the
        // local database before making any claim.
        Await.until(() -> stored(repository, 1) != null);

        // Four claims against a daily limit of three, each with a different article id, so the
        // fourth checks that a claim past the limit changes nothing.
        for (int n = 1; n <= 4; n++) {
            IntegralHelper.completeMission(context, 1, "article" + n, null);
            // The expected count after n claims is min(n, 3): claims 1, 2 and 3 give counts 1, 2
            // and 3, and claim 4 stays at 3.
            int claims = Math.min(n, 3);
            Await.until(() -> stored(repository, 1).getCompleteNum() == claims);
        }
        assertEquals(true, stored(repository, 1).getCompleted());
        // On the server, only three claim rows exist for user "3", and the point logs add up to 6
        // over those three accepted claims; the fourth claim added to neither.
        assertEquals(3, server.store.find("missionClaims", r -> "3".equals(r.get("userId").getAsString())).size());
        assertEquals(6, server.store.find("pointLogs", r -> "3".equals(r.get("userId").getAsString()))
                .stream().mapToInt(r -> r.get("count").getAsInt()).sum());
    }

    /** A device whose missions were stored by the first schema opens them after the upgrade. */
    @Test
    public void missionsStoredByTheFirstSchemaOpenAfterTheUpgrade() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // The file is created under the app's database directory so that Room later opens the same
        // file by the name "integral-v1.db".
        File file = context.getDatabasePath("integral-v1.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The table is created in the version-1 column layout. The one row sets only id, title and
        // type and leaves every other column NULL, so the upgrade must carry a row full of nulls.
        v1.execSQL("CREATE TABLE `integral_config` (`id` INTEGER NOT NULL, `title` TEXT, `type` INTEGER, `shows` INTEGER, `toplimit` INTEGER, `awardType` INTEGER, `award` INTEGER, `growType` INTEGER, `growNum` INTEGER, `quickUrl` TEXT, `period` INTEGER, `position` INTEGER, `duration` INTEGER, `completeNum` INTEGER, `completed` INTEGER, `integralList` TEXT, `integralTotal` INTEGER, PRIMARY KEY(`id`))");
        v1.execSQL("INSERT INTO `integral_config` (`id`, `title`, `type`) VALUES (1, '阅读文章', 2)");
        // Room compares this stored version with its own to choose which migrations to run, so the
        // row is only reachable if the 1-to-2 migration succeeds.
        v1.setVersion(1);
        v1.close();

        // The migration is the only one registered, so the read below passes only if it keeps the
        // old row and its title.
        IntegralDataBase db = Room.databaseBuilder(context, IntegralDataBase.class, "integral-v1.db")
                .addMigrations(new IntegralDbMigration1To2())
                .build();
        // The database is closed before the assertion, so the file is released even when the title
        // check fails.
        IntegralConfig config = db.integralConfigDao().getById(1).subscribeOn(Schedulers.io()).blockingGet();
        db.close();
        assertEquals("阅读文章", config.getTitle());
    }
}
