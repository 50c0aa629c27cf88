/* Test helper: a test's way in from the app's start: opens the main screen on
 * the 我的 tab (page 13) and taps the item of its icon menus titled so. */
package backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.MainActivity;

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
        View item = showing(main, title);
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent[] next = new Intent[1];
        Await.until(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for a view of activity showing text. First loads ride on refresh layouts' pull
     * animations (the clock is moved on), and a cold start may take a while. */
    public static View showing(Activity activity, String text) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 3 && find(root, text) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            try {
                Await.until(() -> find(root, text) != null);
            } catch (AssertionError slow) {
                if (i == 2) throw slow;
            }
        }
        return find(root, text);
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
