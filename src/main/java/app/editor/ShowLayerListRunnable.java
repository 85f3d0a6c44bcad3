/*
 * When run, calls showMainScreen on the target it holds.
 */
package app.editor;

public class ShowLayerListRunnable implements Runnable {
    public final ImageTarget target;

    public ShowLayerListRunnable(ImageTarget target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.showMainScreen();
    }
}
