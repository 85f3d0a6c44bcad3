/*
 * When run, passes the canvas's active layer to its init listener, which must already be set.
 */
package app.editor;

public class LoadDone implements Runnable {
    public final CanvasController canvas;

    public LoadDone(CanvasController canvas) {
        this.canvas = canvas;
    }

    @Override
    public void run() {
        canvas.initListener.onLayerReady(canvas.activeLayer);
    }
}
