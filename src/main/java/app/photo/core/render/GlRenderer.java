/*
 * Implements the GLSurfaceView callbacks. Surface creation and size changes go to the
 * RendererListener. Each frame clears to dark grey, fits the canvas if asked, and then calls the
 * canvas's render. centerRequested is a one-shot flag read on the GL thread.
 */
package app.photo.core.render;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.editor.CanvasController;
import app.photo.core.Editor;
import app.photo.core.model.ViewTransform;

/**
 * Draws the canvas on the GL view: clears the screen, centres the canvas when asked, then renders.
 */
public class GlRenderer implements GLSurfaceView.Renderer {
    public Editor editor;
    public RendererListener rendererListener;
    public final ViewTransform viewTransform = new ViewTransform();
    public boolean centerRequested;
    public boolean renderingEnabled = true;
    public CanvasController canvas;

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        rendererListener.initialize();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        rendererListener.onSurfaceChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Framebuffer 0 is the screen, so the clear doesn't land in a framebuffer left bound by
        // earlier drawing.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClearColor(0.2f, 0.2f, 0.2f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // With rendering off or no canvas yet, the frame stays plain grey.
        if (!renderingEnabled || canvas == null) {
            return;
        }
        // Centring waits until the canvas and screen sizes are known, so a request made earlier
        // survives until then.
        if (centerRequested && canvas.canvasWidth > 0 && canvas.screenWidth > 0) {
            // the whole canvas fits the surface, in its middle
            float scale = Math.min(canvas.screenWidth / (float) canvas.canvasWidth,
                    canvas.screenHeight / (float) canvas.canvasHeight);
            // A screen of 1080 by 1920 and a canvas of 2000 by 1000 give scale 0.54, x 0 and y
            // 690.
            viewTransform.setScale(scale);
            viewTransform.x = (canvas.screenWidth - canvas.canvasWidth * scale) / 2f;
            viewTransform.y = (canvas.screenHeight - canvas.canvasHeight * scale) / 2f;
            // Cleared here so the fit happens once per request.
            centerRequested = false;
        }
        canvas.render();
    }
}
