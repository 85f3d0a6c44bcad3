/*
 * A mutable 2D point changed in place between frames: (30, 50) after shift(10, 10) is (20, 40),
 * and after scale(2) it is (10, 20).
 */
package app.paint.render.geom;

public class Point2 {
    public float x;
    public float y;

    /** Moves the point back by the offset: the offset is the origin of the new frame. */
    public void shift(float dx, float dy) {
        x -= dx;
        y -= dy;
    }

    /** Divides by the scale of the frame the point is mapped into. */
    public void scale(float scale) {
        x /= scale;
        y /= scale;
    }

    /**
     * Euclidean distance: from (0, 0) to (3, 4) is 5.
     */
    public float distanceTo(Point2 other) {
        return (float) Math.hypot(other.x - x, other.y - y);
    }

    public void set(Point2 other) {
        x = other.x;
        y = other.y;
    }
}
