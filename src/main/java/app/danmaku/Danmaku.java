/*
 * Holds one danmaku entry: its text plus mutable display settings, each reachable both as a public
 * field and through a getter and setter pair. The X and Y accessors read and write posX and posY.
 */
package app.danmaku;

import android.graphics.Color;

public class Danmaku {

    public String text;
    // 可选：弹幕颜色、位置、速度、字体大小等
    public int color = Color.WHITE;
    /**
     * Text size defaults to 40 and speed to 5. The position starts at 0,0 until it is set.
     */
    public float textSize = 40;
    public float posX;
    public float posY;
    public float speed = 5;

    public Danmaku(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getX() {
        return posX;
    }

    public void setX(float posX) {
        this.posX = posX;
    }

    public float getY() {
        return posY;
    }

    public void setY(float posY) {
        this.posY = posY;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
