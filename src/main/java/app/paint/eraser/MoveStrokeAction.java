/*
 * Holds one segment, from the last position to the next, fixed at construction; when run it passes
 * the four coordinates in that order to moveStroke.
 */
package app.paint.eraser;

/**
 * Runs the handler's moveStroke with the values it was given, on the GL thread.
 */
public class MoveStrokeAction implements Runnable {
    public final EraserTouchHandler handler;
    public final float lastX;
    public final float lastY;
    public final float nextX;
    public final float nextY;

    public MoveStrokeAction(EraserTouchHandler handler, float lastX, float lastY, float nextX, float nextY) {
        this.handler = handler;
        this.lastX = lastX;
        this.lastY = lastY;
        this.nextX = nextX;
        this.nextY = nextY;
    }

    @Override
    public void run() {
        handler.moveStroke(lastX, lastY, nextX, nextY);
    }
}
