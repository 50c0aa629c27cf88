package playback;

/**
 * Player settings shared by the players of the app.
 */
public class PlayerSettings {

    /**
     * Warn before playing on mobile data; cleared once the user chooses to go on.
     */
    public static boolean warnOnMobileData = true;
}
