package channel;

import android.content.Context;
import android.content.SharedPreferences;

import com.selveno.bdelements.entity.Page;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads the stored channel pages of one list (commended 2, 1 or 0) in position order.
 */
public class ChannelLoader {

    private final SharedPreferences preferences;

    public ChannelLoader(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(ChannelSaver.PREFS, Context.MODE_PRIVATE);
    }

    public void load(int commended, ChannelCallback callback) {
        List<Page> result = new ArrayList<>();
        for (Page page : ChannelSaver.read(preferences)) {
            if (page.getCommended() == commended) {
                result.add(page);
            }
        }
        Collections.sort(result, Comparator.comparingInt(Page::getPosition));
        callback.onResult(result);
        callback.finish();
    }

    public interface ChannelCallback {
        void onResult(List<Page> results);

        void error();

        void finish();
    }
}
