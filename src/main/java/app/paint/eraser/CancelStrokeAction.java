/*
 * When run, calls the handler's endStroke with no arguments; it keeps only the handler reference.
 */
package app.paint.eraser;

/**
 * Runs the handler's endStroke with the values it was given, on the GL thread.
 */
public class CancelStrokeAction implements Runnable {
    public final EraserTouchHandler handler;

    public CancelStrokeAction(EraserTouchHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.endStroke();
    }
}
