package tabtype;

/**
 * Kind of a bottom tab: icon and text, big image, big image that changes, Lottie animation, APNG.
 */
public enum TabType {
    NORMAL, BIG, CHANGE, ANIM, APNG
}
