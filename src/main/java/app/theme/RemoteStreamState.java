package app.theme;

/**
 * Process-wide colour theme of the circle pages (light or dark), set when the circle module starts.
 */
public class RemoteStreamState {
    public enum Theme {
        LIGHT,
        DARK
    }

    private static final RemoteStreamState INSTANCE = new RemoteStreamState();

    private Theme theme = Theme.LIGHT;

    public static RemoteStreamState getInstance() {
        return INSTANCE;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public Theme getTheme() {
        return theme;
    }
}
