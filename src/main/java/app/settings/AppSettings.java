/*
 * Process-wide mutable settings in static fields with their starting values; for example,
 * cacheSeconds is 10 * 60 = 600. DateFormatter reads timeFormat.
 */
package app.settings;

public abstract class AppSettings {
    public static long cacheSeconds = 10 *60L;
    public static boolean consentGiven;
    public static int timeFormat = 0 ;
    public static boolean fullscreenMode = false;
    public static boolean offlineMode = false;
    public static boolean debugMode = false;
    public static boolean sharedEnabled = false;
}
