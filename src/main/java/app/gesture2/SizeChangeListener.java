/*
 * Single callback that receives a new width and height pair.
 */
package app.gesture2;

public interface SizeChangeListener {

    void onSizeChanged(int width, int height);
}
