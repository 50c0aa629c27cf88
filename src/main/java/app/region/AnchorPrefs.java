/*
 * Stores and restores an Anchor in the private "anchor" shared preferences. getAnchor always
 * builds a new Anchor from the stored keys and uses defaults for any missing ones; saveAnchor
 * writes the full record only when the anchor flag is set.
 */
package app.region;

import android.content.Context;
import android.content.SharedPreferences;

import com.selveno.bdregion.entity.Anchor;

public abstract class AnchorPrefs {
    public static Anchor getAnchor(Context context) {
        if (context == null) {
            // A null context yields null rather than an Anchor filled with defaults.
            return null;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("anchor", Context.MODE_PRIVATE);
        Anchor anchor = new Anchor();
        // Defaults when nothing was saved: live and caster false, ids null, type -1, region "-".
        anchor.setAnchor(prefs.getBoolean("live", false));
        anchor.setId(prefs.getString("anchorId", null));
        anchor.setType(prefs.getInt("type", -1));
        anchor.setRegionId(prefs.getString("regionId", "-"));
        anchor.setCaster(prefs.getBoolean("caster",false));
        anchor.setCasterId(prefs.getString("casterId",null));
        return anchor;
    }

    public static void saveAnchor(Context context, Anchor anchor) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("anchor", Context.MODE_PRIVATE).edit();
        if (anchor.getAnchor()) {
            editor.putBoolean("live", true);
            editor.putInt("type", anchor.getType());
            editor.putString("anchorId", anchor.getId());
            editor.putString("regionId", anchor.getRegionId());
            editor.putBoolean("caster",anchor.getCaster());
            editor.putString("casterId",anchor.getCasterId());
        } else {
            // Only the flag is rewritten; the id, type, region and caster keys keep their earlier
            // values, and getAnchor still returns them.
            editor.putBoolean("live",false);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getAnchor already sees the new values.
        editor.apply();
    }
}
