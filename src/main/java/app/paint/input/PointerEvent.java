/*
 * An immutable x, y pair for Editor.notifyPointer, which does nothing by default.
 */
package app.paint.input;

public class PointerEvent {
    public final float x;
    public final float y;

    public PointerEvent(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
