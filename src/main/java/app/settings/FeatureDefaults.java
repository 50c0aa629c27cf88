/*
 * Holds one process-wide flag that starts as true and can be changed at runtime.
 */
package app.settings;

public abstract class FeatureDefaults {
    public static boolean enabledByDefault = true;

}
