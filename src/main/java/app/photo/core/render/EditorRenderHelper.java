/*
 * Resizes the GL viewport and the canvas's screen projection whenever the surface changes size.
 */
package app.photo.core.render;

import android.opengl.GLES20;

import app.editor.CanvasController;
import app.photo.core.Editor;
import app.photo.core.gl.math.Matrix4;

public final class EditorRenderHelper {
    /** Fits the viewport and the canvas's screen projection (pixels, y down) to the surface. */
    public static void onSurfaceChanged(Editor editor, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        CanvasController canvas = (CanvasController) editor.getCanvas();
        canvas.screenWidth = width;
        canvas.screenHeight = height;
        // Setting bottom to height and top to 0 puts y = 0 at the top: on a 1080 by 1920 surface,
        // pixel (0, 0) maps to (-1, 1).
        canvas.screenProjection = Matrix4.ortho(0, width, height, 0, -1, 1);
        editor.requestRender();
    }
}
