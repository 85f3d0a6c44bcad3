/*
 * Captures a zoom factor, a pan offset and a pivot point at construction, and hands all five
 * values in that order to applyZoomAndPan when run, so later input cannot change them.
 */
package app.paint.eraser;

/**
 * Runs the handler's applyZoomAndPan with the values it was given, on the GL thread.
 */
public class ZoomStrokeAction implements Runnable {
    public final EraserTouchHandler handler;
    public final float zoom;
    public final float panX;
    public final float panY;
    public final float pivotX;
    public final float pivotY;

    public ZoomStrokeAction(EraserTouchHandler handler, float zoom, float panX, float panY, float pivotX, float pivotY) {
        this.handler = handler;
        this.zoom = zoom;
        this.panX = panX;
        this.panY = panY;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    public void run() {
        handler.applyZoomAndPan(zoom, panX, panY, pivotX, pivotY);
    }
}
