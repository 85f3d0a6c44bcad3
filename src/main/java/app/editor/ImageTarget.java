/*
 * A Glide CustomTarget of fixed size; DecodedRunnable calls onBitmapReady on it and
 * ShowLayerListRunnable calls showMainScreen.
 */
package app.editor;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.CustomTarget;

/**
 * The target of an image load: the decoded bitmap becomes a layer, then the main screen shows.
 */
public abstract class ImageTarget extends CustomTarget<Bitmap> {
    public ImageTarget(int width, int height) {
        super(width, height);
    }

    public abstract void onBitmapReady(Bitmap bitmap);

    public abstract void showMainScreen();
}
