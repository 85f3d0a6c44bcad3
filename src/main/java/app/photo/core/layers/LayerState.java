/*
 * Turns touches into moves and scales of a target transform. onTouchDown and onSecondPointerDown
 * record the starting values; onTouchMove applies the change since the last event and then asks
 * for a render. Subclasses change what moves by overriding target.
 */
package app.photo.core.layers;

import android.view.MotionEvent;

import app.photo.core.Editor;
import app.photo.core.TouchGestures;
import app.photo.core.Utils;
import app.photo.core.model.ViewTransform;

/**
 * Layer mode: one finger moves the active layer, two scale it.
 */
public class LayerState implements TouchGestures {
    public Editor editor;
    public StrokeSettings layer;
    /**
     * The last finger position in screen pixels and the last two-finger distance, updated on each
     * move.
     */
    public float lastX, lastY, lastDistance;

    public LayerState(Editor editor) {
        this.editor = editor;
    }

    /** The transform that the gestures move and scale, or null when there is none. */
    public ViewTransform target() {
        return layer == null ? null : layer.transform;
    }

    @Override
    public void onTouchDown(MotionEvent ev) {
        lastX = ev.getX();
        lastY = ev.getY();
    }

    @Override
    public void onSecondPointerDown(MotionEvent ev) {
        lastDistance = Utils.pointerDistance(ev);
    }

    @Override
    public void onTouchMove(MotionEvent ev) {
        ViewTransform target = target();
        if (target == null) {
            return;
        }
        if (ev.getPointerCount() > 1) {
            float distance = Utils.pointerDistance(ev);
            // Both distances must be above 10 pixels, so a tiny gap can't give a huge ratio. Going
            // from 200 to 220 scales by 1.1.
            if (lastDistance > 10f && distance > 10f) {
                target.multiplyScale(distance / lastDistance);
            }
            lastDistance = distance;
        } else {
            // screen pixels to canvas units
            float viewScale = editor.getViewTransform().scale;
            // With a view scale of 2, a 40-pixel drag moves the target 20 canvas units.
            target.translate((ev.getX() - lastX) / viewScale, (ev.getY() - lastY) / viewScale);
        }
        // These are updated after a pinch too, so a drag that follows starts from the finger's
        // current position.
        lastX = ev.getX();
        lastY = ev.getY();
        // A render is requested after every move that has a target.
        editor.requestRender();
    }
}
