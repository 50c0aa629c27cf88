/* Test helper: a test's way in from the app's start: opens the main screen on
 * the 我的 tab (page 13) and taps the item of its icon menus titled so. */
package backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.MainActivity;

import com.milenix.rongmei.Home;

import org.robolectric.Robolectric;

import java.time.Duration;

public class MineMenu {
    /** The main screen the last tap was made on. */
    public static MainActivity main;

    /** Taps the item and returns the screen it starts (waiting for the server when the item's
     * link needs an answer first). */
    public static Intent open(String title) throws InterruptedException {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class).putExtra("tab", 2);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Home.click(showing(main, title));
        Intent[] next = new Intent[1];
        Await.until(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for a view of activity showing text. First loads ride on refresh layouts' pull
     * animations (the clock is moved on), and a cold start may take a while. */
    public static View showing(Activity activity, String text) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 3 && Home.find(root, text) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            try {
                Await.until(() -> Home.find(root, text) != null);
            } catch (AssertionError slow) {
                if (i == 2) throw slow;
            }
        }
        return Home.find(root, text);
    }
}
