package app.callback;

/**
 * A request whose success carries no value.
 */
public interface CertCallback extends BaseCallback {
    void onSuccess();
}
