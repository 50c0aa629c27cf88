package screen;

/**
 * Screen mode flags set once by the Application at start-up.
 */
public class ScreenConfig {
    private static final ScreenConfig INSTANCE = new ScreenConfig();

    private boolean initialized;
    private boolean screen;

    public static ScreenConfig getInstance() {
        return INSTANCE;
    }

    public void init(boolean initialized) {
        this.initialized = initialized;
    }

    public void setScreen(boolean screen) {
        this.screen = screen;
    }
}
