/*
 * Carries a decoded bitmap to its target's onBitmapReady when run, on whichever thread runs it.
 */
package app.editor;

import android.graphics.Bitmap;

public class DecodedRunnable implements Runnable {
    public final ImageTarget target;
    public final Bitmap bitmap;

    public DecodedRunnable(ImageTarget target, Bitmap bitmap) {
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        target.onBitmapReady(bitmap);
    }
}
