package style;

/**
 * Listener a host sets on a page fragment for its navigation bar style.
 */
public interface NavStyleListener {
}
