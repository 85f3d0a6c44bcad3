/*
 * Holds a single x, y position, fixed at construction.
 */
package app.paint.event.stroke;

public class StrokeMovedEvent {
    public final float x;
    public final float y;

    public StrokeMovedEvent(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
