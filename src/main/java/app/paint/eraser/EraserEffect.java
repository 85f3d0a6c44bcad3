/*
 * Keeps, per BrushState, a mask framebuffer whose alpha sets how much of the layer stays visible.
 * update follows the drag status: START copies the mask into a backup layer, MOVE stamps from the
 * last point to the next, and END hands the backup to the undo list as a StrokeCommand. apply,
 * called from CanvasController.render, draws the image through the mask.
 */
package app.paint.eraser;

import android.opengl.GLES20;

import app.paint.render.Layer;
import app.paint.render.geom.Point2;
import app.photo.core.gl.ShaderProgram;
import app.photo.core.gl.ShaderRegistry;
import app.photo.core.gl.Texture;
import app.photo.core.gl.math.Matrix4;
import app.photo.core.layers.StrokeSettings;

/**
 * Draws the eraser: strokes stamp the brush into the layer's mask (its alpha is what stays
 * visible), and apply draws the layer's image through that mask.
 */
public class EraserEffect {
    public final ShaderRegistry registry;

    public EraserEffect(ShaderRegistry registry) {
        this.registry = registry;
    }

    /** Acts on the brush by its drag status. */
    public void update(BrushState brush) {
        switch (brush.getDragStatus()) {
            case START:
                // the mask before the stroke, for undo
                Layer mask = mask(brush);
                // The copy is made before any MOVE stamps, so it holds the mask as the stroke
                // found it, or a fully visible one if the brush had none.
                Layer snapshot = brush.layer.framebufferFactory.create();
                copy(mask.texture, snapshot);
                brush.setMaskBackup(snapshot);
                break;
            case MOVE:
                stamp(brush, brush.getLastPoint(), brush.getNextPoint());
                break;
            case END:
                // An END with no backup, such as a second END, adds nothing; the StrokeCommand
                // takes over the backup layer and releases it in dispose, so the brush drops its
                // reference.
                if (brush.getMaskBackup() != null) {
                    brush.getUndo().add(new StrokeCommand(brush.getMaskBackup()));
                    brush.setMaskBackup(null);
                    brush.clearRedoStack();
                    brush.notifyUndoChanged();
                }
                break;
        }
    }

    /** The layer's mask, made fully visible on first use. */
    public Layer mask(BrushState brush) {
        if (brush.getMask() == null) {
            Layer mask = brush.layer.framebufferFactory.create();
            // Alpha is 1 everywhere, so nothing is erased until a stroke lowers it.
            mask.clear(1, 1, 1, 1);
            brush.setMask(mask);
        }
        return brush.getMask();
    }

    /** Stamps the brush from last to next, a stamp each interval of its size (one for a point). */
    public void stamp(BrushState brush, Point2 last, Point2 next) {
        StrokeSettings layer = brush.layer;
        Layer mask = mask(brush);
        // Linear from MIN_SIZE at radius 0 to MAX_SIZE at radius 1.
        float size = BrushState.MIN_SIZE + brush.getRadius() * (BrushState.MAX_SIZE - BrushState.MIN_SIZE);
        // The INTERVAL property must hold a Float; the floor of 1 keeps steps finite when the
        // interval or the size is 0.
        float spacing = Math.max(1f, size * (Float) brush.get(BrushState.BrushProperty.INTERVAL));
        // Example: size 40 and interval 0.25 give spacing 10; a 35-unit segment gives 3 steps, so
        // 4 stamps at t = 0, 1/3, 2/3 and 1, and a zero-length segment stamps once at last.
        int steps = (int) (last.distanceTo(next) / spacing);
        ShaderProgram program = registry.programs.get("shapeTexturing");
        GLES20.glUseProgram(program.programId);
        program.bindTexture("u_Texture", 0, brush.getSoftBrushTexture());
        GLES20.glUniform1f(program.getUniformLocation("u_Opacity"), brush.getOpacity());
        GLES20.glEnable(GLES20.GL_BLEND);
        if (brush.getBrushMode() == BrushState.BrushMode.RESTORE) {
            // Restore adds the stamp onto the mask, raising alpha toward 1.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
        } else {
            // Erase scales the mask by 1 minus the stamp's alpha: alpha 1 under a stamp of alpha
            // 0.5 becomes 0.5.
            GLES20.glBlendFunc(GLES20.GL_ZERO, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }
        Matrix4 projection = Matrix4.ortho(0, layer.width, 0, layer.height, -1, 1);
        for (int i = 0; i <= steps; i++) {
            float t = steps == 0 ? 0 : i / (float) steps;
            float x = last.x + (next.x - last.x) * t;
            float y = last.y + (next.y - last.y) * t;
            // The unit quad is scaled to size and shifted back by half of it, centring the stamp
            // on (x, y) in layer pixels.
            mask.draw(program, projection, Matrix4.create().translate(x - size / 2, y - size / 2, 0).scale(size, size, 1));
        }
        GLES20.glDisable(GLES20.GL_BLEND);
        brush.dirty = true;
    }

    /** Draws the image through the brush's mask into out. */
    public void apply(BrushState brush, Texture image, Layer out) {
        // With no mask yet, the image is copied through unchanged.
        if (brush.getMask() == null) {
            copy(image, out);
            return;
        }
        ShaderProgram program = registry.programs.get("eraserMaskApply");
        GLES20.glUseProgram(program.programId);
        program.bindTexture("u_Image", 0, image);
        program.bindTexture("u_Mask", 1, brush.getMask().texture);
        program.bindTexture("u_InterMask", 2, brush.getMask().texture);
        GLES20.glUniform1f(program.getUniformLocation("u_ApplyInterMask"), 0f);
        GLES20.glUniform1f(program.getUniformLocation("u_Restore"), 0f);
        GLES20.glUniform1f(program.getUniformLocation("u_InterMaskAlpha"), 0f);
        // Cleared first so texels the draw leaves transparent do not keep the previous frame; the
        // 0..1 projection with an identity model makes the unit quad cover all of out.
        out.clear(0, 0, 0, 0);
        out.draw(program, Matrix4.ortho(0, 1, 0, 1, -1, 1), Matrix4.create());
    }

    private void copy(Texture from, Layer to) {
        ShaderProgram program = registry.programs.get("shapeTexturing");
        GLES20.glUseProgram(program.programId);
        program.bindTexture("u_Texture", 0, from);
        GLES20.glUniform1f(program.getUniformLocation("u_Opacity"), 1f);
        to.clear(0, 0, 0, 0);
        to.draw(program, Matrix4.ortho(0, 1, 0, 1, -1, 1), Matrix4.create());
    }

    /** A stroke on the undo list: the mask as it was before it. */
    public static class StrokeCommand {
        public final Layer snapshot;

        public StrokeCommand(Layer snapshot) {
            this.snapshot = snapshot;
        }

        public void dispose() {
            snapshot.release();
        }
    }

    /** A mask change on the mask undo list: the mask as it was before it. */
    public static class MaskCommand {
        public Layer snapshot;
    }
}
