/*
 * Reuses LayerState's move and pinch handling, but points it at the brush's mask position instead
 * of at a layer.
 */
package app.photo.core.effects.eraser;

import app.paint.eraser.BrushState;
import app.photo.core.Editor;
import app.photo.core.layers.LayerState;
import app.photo.core.model.ViewTransform;

/**
 * Mask mode: one finger moves the brush's mask position, two scale it.
 */
public class MaskLayerEffect extends LayerState {
    public BrushState brush;

    public MaskLayerEffect(Editor editor) {
        super(editor);
    }

    @Override
    public ViewTransform target() {
        // With no brush, the gestures have nothing to move and return early.
        if (brush == null) {
            return null;
        }
        // A missing mask position is created at the origin with scale 1, so the first gesture has
        // something to change.
        if (brush.getMaskPosition() == null) {
            brush.setMaskPosition(new ViewTransform());
        }
        return brush.getMaskPosition();
    }
}
