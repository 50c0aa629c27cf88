package app.navigation;

/**
 * An element view that adapts to the width of its page; told again when the page width changes
 * (fold/unfold, rotation).
 */
public interface ItemSizeListener {
    void onItemSizeChanged(int width);
}
