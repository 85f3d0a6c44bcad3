/*
 * Composites the canvas on the GL thread. Other threads queue work in pendingTasks, and render
 * runs that work first. It then draws each layer in list order into resultBuffer, after passing
 * the layer's texture through its enabled effects, with layerCache keeping one output framebuffer
 * per layer. Outside export mode, and once screenProjection is set, the result is then drawn to
 * the screen through the editor's view transform.
 */
package app.editor;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.paint.eraser.BrushState;
import app.paint.eraser.EraserEffect;
import app.paint.render.Layer;
import app.photo.core.Editor;
import app.photo.core.ToolBase;
import app.photo.core.effects.EffectProvider;
import app.photo.core.gl.ShaderProgram;
import app.photo.core.gl.Texture;
import app.photo.core.gl.math.Matrix4;
import app.photo.core.layers.StrokeSettings;
import app.photo.core.model.ViewTransform;
import app.photo.core.render.RendererListener;

/**
 * The canvas: its layers, and the framebuffers that they are drawn through.
 */
public class CanvasController extends ToolBase<Object> {
    /**
     * Drawn in list order, so the last entry ends up on top; onLayerAdded does not add to this
     * list.
     */
    public final List<StrokeSettings> layers = new ArrayList<>();
    /** Each layer's image with its effects applied, in layer pixels. */
    public final Map<StrokeSettings, Layer> layerCache = new HashMap<>();
    public Layer tempBuffer, maskBuffer, resultBuffer;
    /** Renders into resultBuffer only, not on the screen. */
    public boolean exportMode;
    public StrokeSettings activeLayer;
    public int canvasWidth, canvasHeight;
    /** Canvas units to GL coordinates. */
    public Matrix4 projection;
    public int screenWidth, screenHeight;
    public Matrix4 screenProjection;
    /** What all layers share. */
    public final EffectProvider layerResources;
    /** Run on the GL thread before the next render. */
    public final TaskQueue pendingTasks = new TaskQueue();
    /**
     * LoadDone reads this without a null check, so it must be set before that runs.
     */
    public CanvasInitListener initListener;

    public CanvasController(Editor editor, EffectProvider effectProvider) {
        super(editor);
        layerResources = effectProvider;
    }

    public void setInitListener(CanvasInitListener listener) {
        initListener = listener;
    }

    public void setExportMode(boolean exportMode) {
        this.exportMode = exportMode;
    }

    public void refresh() {
        editor.requestRender();
    }

    public void onLayerAdded(StrokeSettings layer, boolean select) {
        if (select) {
            activeLayer = layer;
        }
        refresh();
    }

    /** A layer's unit quad to canvas units: its size, scale and rotation about its centre. */
    public static Matrix4 modelMatrix(StrokeSettings layer) {
        // transform.x and y end up as the layer's centre: width 200, height 100, scale 2, no
        // rotation and centre (300, 200) put quad corner (0, 0) at (100, 100) and corner (1, 1) at
        // (500, 300).
        ViewTransform transform = layer.transform;
        return Matrix4.create().translate(transform.x, transform.y, 0)
                .rotate(transform.rotation, 0, 0, 1)
                .scale(layer.width * transform.scale, layer.height * transform.scale, 1)
                .translate(-0.5f, -0.5f, 0);
    }

    /**
     * Draws every layer with its enabled effects into resultBuffer; on screen, that goes on to the
     * view over the checkerboard.
     */
    public void render() {
        // Polling until null also runs tasks that a running task enqueues, all before anything is
        // drawn.
        for (Runnable task = pendingTasks.poll(); task != null; task = pendingTasks.poll()) {
            task.run();
        }
        if (resultBuffer == null) {
            return;
        }
        ShaderProgram shape = editor.getShaders().programs.get("shapeTexturing");
        resultBuffer.clear(0, 0, 0, 0);
        GLES20.glEnable(GLES20.GL_BLEND);
        for (StrokeSettings layer : layers) {
            Texture image = layer.texture;
            // Each enabled effect reads the previous output; with none, the layer's own texture is
            // drawn. The named entries must be an EraserEffect and a BrushState, or the casts
            // throw.
            for (String name : layer.enabledEffects) {
                Layer out = layerCache.get(layer);
                if (out == null) {
                    out = layer.framebufferFactory.create();
                    layerCache.put(layer, out);
                }
                ((EraserEffect) layerResources.effects.get(name)).apply((BrushState) layer.effects.get(name), image, out);
                image = out.texture;
            }
            // Premultiplied source-over: a texel with alpha 0.5 over an opaque pixel gives 0.5 + 1
            // × 0.5 = 1.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glUseProgram(shape.programId);
            shape.bindTexture("u_Texture", 0, image);
            GLES20.glUniform1f(shape.getUniformLocation("u_Opacity"), 1f);
            resultBuffer.draw(shape, projection, modelMatrix(layer));
        }
        GLES20.glDisable(GLES20.GL_BLEND);
        if (!exportMode && screenProjection != null) {
            // Framebuffer 0 is the surface; the viewport is reset because Layer.bind left it at
            // the result buffer's size.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glViewport(0, 0, screenWidth, screenHeight);
            ViewTransform view = editor.getViewTransform();
            // There is no -0.5 shift here, so view.x and y place the canvas corner: a 1000 × 800
            // canvas at scale 0.5 and (20, 40) covers 20 to 520 by 40 to 440.
            Matrix4 model = Matrix4.create().translate(view.x, view.y, 0)
                    .scale(canvasWidth * view.scale, canvasHeight * view.scale, 1);
            ((RendererListener) editor).drawBackground(resultBuffer.texture, screenProjection, model);
        }
    }

    public static class TaskQueue extends ConcurrentLinkedQueue<Runnable> {
        /**
         * A null task throws NullPointerException; any other add succeeds.
         */
        public void enqueue(Runnable task) {
            add(task);
        }
    }
}
