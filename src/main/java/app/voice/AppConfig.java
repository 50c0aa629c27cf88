/*
 * Lazily created shared holder for three credential strings. They stay null until setCredentials
 * runs, and VoiceRecognizer passes each one through Coder.aesDecoder before sending it to the
 * speech engine.
 */
package app.voice;

public class AppConfig {

    public static AppConfig instance;

    public String appId;

    public String appKey;

    public String appSecret;

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public void setCredentials(String id, String key, String secret) {
        this.appId = id;
        this.appKey = key;
        this.appSecret = secret;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
