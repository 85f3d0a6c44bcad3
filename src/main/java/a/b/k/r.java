package a.b.k;

import android.content.res.Resources;
import android.view.MotionEvent;

/**
 * Small helpers of the app.
 */
public final class r {
    /** Density-independent pixels to pixels. */
    public static int b(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The value clamped to min..max. */
    public static float a(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /** The distance between the first two pointers. */
    public static float a(MotionEvent ev) {
        return (float) Math.hypot(ev.getX(1) - ev.getX(0), ev.getY(1) - ev.getY(0));
    }
}
