/*
 * Captures at construction whether the stroke was a single point and its final position, then
 * passes exactly those to finishStroke when run, so the values stay fixed however late it runs.
 */
package app.paint.eraser;

/**
 * Runs the handler's finishStroke with the values it was given, on the GL thread.
 */
public class EndStrokeAction implements Runnable {
    public final EraserTouchHandler handler;
    public final boolean singlePoint;
    public final float posX;
    public final float posY;

    public EndStrokeAction(EraserTouchHandler handler, boolean singlePoint, float posX, float posY) {
        this.handler = handler;
        this.singlePoint = singlePoint;
        this.posX = posX;
        this.posY = posY;
    }

    @Override
    public void run() {
        handler.finishStroke(singlePoint, posX, posY);
    }
}
