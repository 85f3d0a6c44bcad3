/*
 * Creates a GL texture either from a bitmap's pixels or as empty RGBA storage of a given size,
 * with linear filtering and edge clamping. It needs a current GL context.
 */
package app.photo.core.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * A GL texture, filled from a bitmap or left empty to be drawn into.
 */
public class Texture {
    public final int id;
    public final int width;
    public final int height;

    public Texture(Bitmap bitmap) {
        this(bitmap.getWidth(), bitmap.getHeight(), bitmap);
    }

    public Texture(int width, int height) {
        this(width, height, null);
    }

    private Texture(int width, int height, Bitmap bitmap) {
        this.width = width;
        this.height = height;
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        id = ids[0];
        // Leaves the new texture bound to the active unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
        // No mipmaps are made, so the minifying filter must not use them; otherwise the texture
        // would be incomplete.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Edge clamping also lets textures whose sizes are not powers of two work in GLES 2.0.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        if (bitmap != null) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            // A null pixel pointer only allocates storage, to be drawn into later.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        }
    }

    public void release() {
        // The id is no longer valid after this call.
        GLES20.glDeleteTextures(1, new int[]{id}, 0);
    }
}
