/*
 * Callbacks the GL renderer makes into the editor: initialize when the surface is created,
 * onSurfaceChanged on resize, and drawBackground with a texture and its projection and model
 * matrices.
 */
package app.photo.core.render;

import app.photo.core.gl.Texture;
import app.photo.core.gl.math.Matrix4;

/**
 * The editor's side of the GL renderer's callbacks.
 */
public interface RendererListener {
    void initialize();

    void onSurfaceChanged(int width, int height);

    void drawBackground(Texture texture, Matrix4 projectionMatrix, Matrix4 modelMatrix);
}
