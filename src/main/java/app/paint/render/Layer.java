/*
 * Wraps a GL framebuffer with one texture as its color attachment, so drawing into the layer fills
 * that texture for later sampling. Every method binds the framebuffer first, and all of them need
 * the GL thread with a current context.
 */
package app.paint.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;

import app.photo.core.gl.ShaderProgram;
import app.photo.core.gl.Texture;
import app.photo.core.gl.math.Matrix4;
import app.photo.core.shapes.Shapes;

/**
 * A framebuffer that draws into its own texture.
 */
public class Layer {
    public final Texture texture;
    public final int framebuffer;

    public Layer(int width, int height) {
        texture = new Texture(width, height);
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        framebuffer = ids[0];
        // The constructor leaves this framebuffer bound, so later GL drawing goes here until
        // something else is bound.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture.id, 0);
    }

    public void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        // The viewport follows the texture size, so the -1..1 clip range always spans the whole
        // texture.
        GLES20.glViewport(0, 0, texture.width, texture.height);
    }

    public void clear(float r, float g, float b, float a) {
        bind();
        GLES20.glClearColor(r, g, b, a);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Draws the unit quad through the program, which is in use with its textures bound, into this
     * framebuffer.
     */
    public void draw(ShaderProgram program, Matrix4 projection, Matrix4 model) {
        bind();
        GLES20.glUniformMatrix4fv(program.getUniformLocation("u_ProjM"), 1, false, projection.values, 0);
        GLES20.glUniformMatrix4fv(program.getUniformLocation("u_ModelM"), 1, false, model.values, 0);
        Shapes.QUAD.bind(program);
        Shapes.QUAD.draw();
    }

    public Bitmap readBitmap() {
        bind();
        // Four bytes per RGBA pixel: a 100 × 50 layer needs 20,000 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(texture.width * texture.height * 4);
        // GL returns rows from the bottom up, so the bitmap's first row is the framebuffer's
        // bottom row.
        GLES20.glReadPixels(0, 0, texture.width, texture.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        Bitmap bitmap = Bitmap.createBitmap(texture.width, texture.height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(pixels);
        return bitmap;
    }

    /**
     * After this the layer must not be bound or sampled again.
     */
    public void release() {
        GLES20.glDeleteFramebuffers(1, new int[]{framebuffer}, 0);
        texture.release();
    }
}
