/*
 * Stand-in for the part of the Android support library (v4) that TwoWayView 0.1.4 calls: the
 * library is not served by the registries here. Each member hands on to the platform API.
 */
package android.support.v4.view;

import android.view.VelocityTracker;

public class VelocityTrackerCompat {
    public static float getXVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getXVelocity(pointerId);
    }

    public static float getYVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getYVelocity(pointerId);
    }
}
