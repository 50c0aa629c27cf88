package app.gesture2;

/**
 * Told when the signed play URL or its referer has expired, so the host fetches a new one.
 */
public interface ReferExpiredListener {

    void onExpired();
}
