/*
 * Fixes the starting position at construction and passes it to startStroke when run, so the
 * handler sees the position as it was when the action was queued.
 */
package app.paint.eraser;

/**
 * Runs the handler's startStroke with the values it was given, on the GL thread.
 */
public class StartStrokeAction implements Runnable {
    public final EraserTouchHandler handler;
    public final float posX;
    public final float posY;

    public StartStrokeAction(EraserTouchHandler handler, float posX, float posY) {
        this.handler = handler;
        this.posX = posX;
        this.posY = posY;
    }

    @Override
    public void run() {
        handler.startStroke(posX, posY);
    }
}
