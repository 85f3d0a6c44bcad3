/*
 * Static helpers for pixel sizes, clamping and the distance between two fingers.
 */
package app.photo.core;

import android.content.res.Resources;
import android.view.MotionEvent;

/**
 * Small helpers of the app.
 */
public final class Utils {
    /** Density-independent pixels to pixels. */
    public static int dpToPx(int dp) {
        // Uses the system display density: 10 dp at density 2.625 is 26.25, which rounds to 26.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The value clamped to min..max. */
    public static float clamp(float value, float min, float max) {
        // If min is above max, the result is min: min 5, max 1 and value 3 give 5.
        return Math.max(min, Math.min(max, value));
    }

    /** The distance between the first two pointers. */
    public static float pointerDistance(MotionEvent ev) {
        // Needs at least two pointers; pointers at (0, 0) and (30, 40) give 50.
        return (float) Math.hypot(ev.getX(1) - ev.getX(0), ev.getY(1) - ev.getY(0));
    }
}
