/*
 * Process-wide boolean flag that is false until set, reached through an instance created lazily on
 * first getInstance. getInstance has no synchronization.
 */
package app.state;

public class FlagHolder {

    private static FlagHolder instance;

    private boolean flag = false;

    public static FlagHolder getInstance() {
        if (instance == null) {
            instance = new FlagHolder();
        }
        return instance;
    }

    public void setFlag(boolean t) {
        flag = t;
    }

    public boolean isFlag() {
        return flag;
    }
}
