/*
 * A Glide transformation that crops a fractional region of the decoded bitmap and stretches the
 * crop to the requested output size.
 */
package app.photo.core;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Cuts the given fraction (0 to 1 on each side) out of the decoded image, at the requested size.
 */
public class ImageRequest extends BitmapTransformation {
    public final RectF region;

    public ImageRequest(RectF region) {
        this.region = region;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // The region must stay within 0..1: a 400 × 200 source with (0.25, 0.5, 0.75, 1) gives
        // left 100, top 100 and a 200 × 100 crop. The floor of 1 avoids a zero-sized crop, which
        // createBitmap rejects.
        int left = (int) (region.left * source.getWidth());
        int top = (int) (region.top * source.getHeight());
        int width = Math.max(1, (int) (region.width() * source.getWidth()));
        int height = Math.max(1, (int) (region.height() * source.getHeight()));
        Bitmap cut = Bitmap.createBitmap(source, left, top, width, height);
        return Bitmap.createScaledBitmap(cut, outWidth, outHeight, true);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest digest) {
        // The region's text is part of the cache key, so different regions are cached apart.
        digest.update(("ImageRequest" + region).getBytes(StandardCharsets.UTF_8));
    }
}
