/*
 * Holds app-wide switches and settings as mutable public static fields that any code reads and
 * writes directly, with no accessors or locking. The class is abstract and has no methods, so it
 * is never instantiated and serves only as a holder for these values.
 */
package app.config;

public abstract class AppFlags {

    // Global configuration flags
    public static boolean featureOneEnabled = true;
    public static boolean featureTwoEnabled = true;
    public static boolean debugEnabled = false;
    public static boolean trialMode = false;
    /**
     * Kept as text rather than a parsed date, so any code comparing it must parse it first.
     */
    public static String expiryDate = "2020-01-01";
    public static boolean analyticsEnabled = true;
    public static boolean crashReportEnabled = true;
    public static boolean updateCheckEnabled = true;
    public static boolean testMode = false;
    public static boolean forceUpdate = false;
    /**
     * Both version bounds start at 0.
     */
    public static int minVersion= 0;
    public static int maxVersion= 0;
    public static boolean offlineMode = false;
    public static boolean logEnabled = true;
    public static boolean legacyMode = false;
    public static boolean reportOn = true;
    public static boolean articleVoice = true;
    public static boolean timeLineSearch = true;
    public static String timeLineStart = "2021-01-01";
    public static boolean showChannel = true;
    public static boolean showJournalist = true;
    public static int loginStartType = 0;
    // 1: audio articles open the audio screen (AudioActivity) instead of the floating player
    public static int audioStyle = 1;
}
