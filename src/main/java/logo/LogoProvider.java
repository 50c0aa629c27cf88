/*
 * Holds app-wide branding in one eagerly created instance. The Application stores a logo Icon, a
 * logo Bitmap and three string resource ids, and other code reads the logo back through the
 * getters. Typefaces and the end-of-list text are fixed values, not stored state. Logo getters
 * return null until their setters have run.
 */
package logo;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Icon;

/**
 * App-wide branding: the logo (notification icon and bitmap) set by the Application, the
 * typefaces of the font widgets, and the string resource ids handed over at start-up.
 */
public class LogoProvider {
    /**
     * Created at class load, so getInstance needs no locking and always returns the same object.
     */
    private static final LogoProvider INSTANCE = new LogoProvider();

    private Icon logoIcon;
    private Bitmap logoBitmap;
    /**
     * Resource ids recorded by initStrings; each is zero until that call.
     */
    private int appNameRes;
    private int serverIdRes;
    private int fileBaseUrlRes;

    public static LogoProvider getInstance() {
        return INSTANCE;
    }

    public void setLogoIcon(Icon logoIcon) {
        this.logoIcon = logoIcon;
    }

    public Icon getLogoIcon() {
        return logoIcon;
    }

    public void setLogoBitmap(Bitmap logoBitmap) {
        this.logoBitmap = logoBitmap;
    }

    public Bitmap getLogoBitmap() {
        return logoBitmap;
    }

    public void initStrings(int appNameRes, int serverIdRes, int fileBaseUrlRes) {
        this.appNameRes = appNameRes;
        this.serverIdRes = serverIdRes;
        this.fileBaseUrlRes = fileBaseUrlRes;
    }

    public Typeface getTypeface() {
        return Typeface.DEFAULT;
    }

    public Typeface getTypefaceRegular() {
        // Typeface.create with NORMAL on DEFAULT gives the regular weight of the default family.
        return Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
    }

    public Typeface getTypefaceBold() {
        return Typeface.DEFAULT_BOLD;
    }

    public String getDefaultLoadEndMessage() {
        // Fixed text returned as the default message for the end of a list.
        return "没有更多了";
    }
}
