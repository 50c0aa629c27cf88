/*
 * Converts between a fling velocity and the distance it travels under a spline deceleration model,
 * so a caller can find the velocity that covers a given distance. The coefficient is a static
 * field set from screen density by the constructor, shared by all instances, with the last one
 * built winning; until then it is 0.
 */
package ui.scroll;

import android.content.Context;
import android.view.ViewConfiguration;

public class FlingPhysics {

    public static final float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));
    public static final float mFriction = ViewConfiguration.getScrollFriction();
    public static float mPhysicalCoeff;

    /*
     * 根据arg初始化一个FlingPhysics
     * @param context Context
     */
    public FlingPhysics(Context context) {
        mPhysicalCoeff = context.getResources().getDisplayMetrics().density * 160.0f * 386.0878f * 0.84f;
    }

    public final double getSplineDeceleration(int velocity) {
        return Math.log(Math.abs(velocity) * 0.35f / (mFriction * mPhysicalCoeff));
    }

    public final double getSplineFlingDuration(double distance) {
        final double l = Math.log(distance / (mFriction * mPhysicalCoeff));
        return (DECELERATION_RATE - 1.0) * l / DECELERATION_RATE;
    }

    //根据速度算出滑动距离
    public double getSplineFlingDistance(int velocity) {
        double l = getSplineDeceleration(velocity);
        double decelMinusOne = DECELERATION_RATE - 1.0;
        // With F = friction · coefficient and D = DECELERATION_RATE, distance is F · (0.35|v| /
        // F)^(D / (D − 1)); a velocity of 0 gives log 0 = −∞, so the distance is 0.
        return mFriction * mPhysicalCoeff * Math.exp(DECELERATION_RATE / decelMinusOne * l);
    }

    //根据当前的总距离算出速度
    public int getVelocityByDistance(double distance) {
        // Inverts getSplineFlingDistance: (distance / F)^((D − 1) / D) · F / 0.35 gives back |v|
        // before truncation to int, and a distance of 0 yields 0.
        final double durations = getSplineFlingDuration(distance);
        double v = Math.exp(durations);
        double velocity = (v * mFriction * mPhysicalCoeff / 0.35f);
        return Math.abs((int) velocity);
    }

}
