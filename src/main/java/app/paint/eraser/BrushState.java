/*
 * Holds the eraser brush's settings and stroke state as values in the ParamHolder property map,
 * keyed by the BrushProperty enum, with typed getters that cast each value back. The constructor
 * seeds every key except the three layer slots, so the unboxing getters find a value. Two
 * independent history pairs are kept, stroke commands and mask commands, each with its own
 * listener list. The clear methods free each command's resources, empty the list, then notify that
 * list's listeners, in that order.
 */
package app.paint.eraser;

import java.util.LinkedList;
import java.util.List;

import app.paint.render.Layer;
import app.paint.render.geom.Point2;
import app.paint.tool.ParamHolder;
import app.photo.core.Utils;
import app.photo.core.gl.Texture;
import app.photo.core.model.ViewTransform;

public class BrushState extends ParamHolder<BrushState.BrushProperty> {


    /**
     * Sizes in pixels, converted from density-independent units by Utils.dpToPx when the class is
     * initialised.
     */
    public static final int DEFAULT_SIZE = Utils.dpToPx(30);
    public static final int MIN_SIZE = Utils.dpToPx(18);
    public static final int MAX_SIZE = Utils.dpToPx(50);
    /**
     * Multiplies the stored BRUSH_OFFSET in EraserTouchHandler.readEventPoint, so an offset of 0.1
     * moves the sampled point 50 pixels in y before the view scale is applied.
     */
    public static float BRUSH_OFFSET_SCALE = 500;

    /**
     * Non-final statics, so a change here affects every BrushState at once.
     */
    public static float EPSILON = 0.01f;
    public static float SMOOTHING = 0.3f;

    public boolean dirty = false;

    public BrushState() {
        setMagicBrushThreshold(0.1f);
        // Written straight into the map because no setter exists for this key.
        params.put(BrushProperty.MAGIC_BRUSH_AVG_COLOR_RADIUS, 0.4f);
        params.put(BrushProperty.INTERVAL, Utils.clamp(0.125f, 0f, 1f));
        setRadius(0.25f);
        setBrushOffset(0f);
        setHardness(0.8f);
        setOpacity(1f);
        setBrushMode(BrushMode.ERASE);
        setBrushType(BrushType.SOFT);
        setDragStatus(DragStatus.NONE);
        setMask(null);
        // These Point2 instances are created once and then mutated in place by EraserTouchHandler,
        // so callers must not replace them with new objects.
        params.put(BrushProperty.LAST_POINT, new Point2());
        params.put(BrushProperty.NEXT_POINT, new Point2());
        // The four history lists are also created once; the getters and clear methods work on
        // these same instances.
        params.put(BrushProperty.UNDO, new LinkedList<EraserEffect.StrokeCommand>());
        params.put(BrushProperty.REDO, new LinkedList<EraserEffect.StrokeCommand>());

        setMaskBackup(null);
        setAction(MaskAction.NONE);
        // Listeners register by adding to the live list returned by getUndoRedoListeners; nothing
        // else adds to it here.
        params.put(BrushProperty.UNDO_REDO_LISTS_CHANGE_LISTENERS, new LinkedList<UndoRedoListener>());
        setSoftBrushTexture(null);
        setMaskTexture(null);
        setMaskPosition(null);
        params.put(BrushProperty.MASK_UNDO, new LinkedList<EraserEffect.MaskCommand>());
        params.put(BrushProperty.MASK_REDO, new LinkedList<EraserEffect.MaskCommand>());
        params.put(BrushProperty.MASK_UNDO_REDO_LISTS_CHANGE_LISTENERS, new LinkedList<MaskListener>());

        setShowOtherLayers(true);
    }

    /**
     * Unchecked cast of the stored value; it holds only if nothing has put another type under this
     * key.
     */
    public final List<UndoRedoListener> getUndoRedoListeners() {
        return (List<UndoRedoListener>) get(BrushProperty.UNDO_REDO_LISTS_CHANGE_LISTENERS);
    }


    public final List<MaskListener> getMaskUndoRedoListeners() {
        return (List<MaskListener>) get(BrushProperty.MASK_UNDO_REDO_LISTS_CHANGE_LISTENERS);
    }

    /**
     * Unboxes the stored Boolean, which the constructor seeds as true.
     */
    public boolean isShowOtherLayers() {
        return (Boolean) get(BrushProperty.SHOW_OTHER_LAYERS);
    }


    /**
     * Calls onMaskRedoChanged on every mask listener; clearMaskRedo uses it after emptying the
     * redo list.
     */
    public void notifyMaskRedoChanged() {
        for (MaskListener listener : getMaskUndoRedoListeners()) {
            listener.onMaskRedoChanged(this);
        }
    }

    /**
     * Mirrors notifyMaskRedoChanged for the mask undo list; clearMaskUndo calls it after emptying
     * that list.
     */
    public void notifyMaskUndoChanged() {
        for (MaskListener listener : getMaskUndoRedoListeners()) {
            listener.onMaskUndoChanged(this);
        }
    }

    /**
     * Each stroke listener is told after clearRedoStack has emptied the list, so a listener
     * reading getRedo sees it empty.
     */
    public void notifyRedoChanged() {
        for (UndoRedoListener listener : getUndoRedoListeners()) {
            listener.onRedoChanged(this);
        }
    }

    public void notifyUndoChanged() {
        for (UndoRedoListener listener : getUndoRedoListeners()) {
            listener.onUndoChanged(this);
        }
    }

    /**
     * Each mask command's snapshot is released before the list is cleared, because once cleared
     * nothing here can reach the commands again.
     */
    public void clearMaskRedo() {
        LinkedList<EraserEffect.MaskCommand> redo = getMaskRedo();
        for (EraserEffect.MaskCommand command : redo) {
            command.snapshot.release();
        }
        redo.clear();
        notifyMaskRedoChanged();
    }

    public void setBrushOffset(float offset) {
        params.put(BrushProperty.BRUSH_OFFSET, offset);
    }

    public void setMaskPosition(ViewTransform position) {
        params.put(BrushProperty.MASK_POSITION, position);
    }

    public void setAction(MaskAction action) {
        params.put(BrushProperty.ACTION, action);
    }

    public void setBrushMode(BrushMode mode) {
        params.put(BrushProperty.BRUSH_MODE, mode);
    }

    public void setBrushType(BrushType type) {
        params.put(BrushProperty.BRUSH_TYPE, type);
    }

    public void setDragStatus(DragStatus status) {
        params.put(BrushProperty.DRAG_STATUS, status);
    }

    public void setLayer05x(Layer layer) {
        params.put(BrushProperty.LAYER_05X, layer);
    }

    public void setMaskTexture(Texture texture) {
        params.put(BrushProperty.MASK_TEXTURE, texture);
    }

    public void setShowOtherLayers(boolean show) {
        params.put(BrushProperty.SHOW_OTHER_LAYERS, show);
    }

    /**
     * Same release-clear-notify order as clearMaskRedo, applied to the mask undo list.
     */
    public void clearMaskUndo() {
        LinkedList<EraserEffect.MaskCommand> undo = getMaskUndo();
        for (EraserEffect.MaskCommand command : undo) {
            command.snapshot.release();
        }
        undo.clear();
        notifyMaskUndoChanged();
    }

    /**
     * Clamped to 0..1, so a hardness of 1.4 is stored as 1 and -0.2 as 0.
     */
    public void setHardness(float hardness) {
        params.put(BrushProperty.HARDNESS, Utils.clamp(hardness, 0f, 1f));
    }

    public void setLayer075x(Layer layer) {
        params.put(BrushProperty.LAYER_075X, layer);
    }

    public void setSoftBrushTexture(Texture texture) {
        params.put(BrushProperty.SOFT_BRUSH_TEXTURE, texture);
    }

    /**
     * Each stroke command is disposed, then the list is cleared, then the stroke listeners are
     * notified.
     */
    public void clearRedoStack() {
        LinkedList<EraserEffect.StrokeCommand> redo = getRedo();
        for (EraserEffect.StrokeCommand command : redo) {
            command.dispose();
        }
        redo.clear();
        notifyRedoChanged();
    }

    public void setMagicBrushThreshold(float threshold) {
        params.put(BrushProperty.MAGIC_BRUSH_THRESHOLD, threshold);
    }

    public void setLayer1x(Layer layer) {
        params.put(BrushProperty.LAYER_1X, layer);
    }

    /**
     * Same dispose-clear-notify order as clearRedoStack, applied to the stroke undo list.
     */
    public void clearUndoStack() {
        LinkedList<EraserEffect.StrokeCommand> undo = getUndo();
        for (EraserEffect.StrokeCommand command : undo) {
            command.dispose();
        }
        undo.clear();
        notifyUndoChanged();
    }

    /**
     * Clamped to 0..1 like hardness; radius and threshold are stored unclamped.
     */
    public void setOpacity(float opacity) {
        params.put(BrushProperty.OPACITY, Utils.clamp(opacity, 0f, 1f));
    }

    public void setMask(Layer mask) {
        params.put(BrushProperty.MASK, mask);
    }

    public BrushMode getBrushMode() {
        return (BrushMode) get(BrushProperty.BRUSH_MODE);
    }

    public void setRadius(float radius) {
        params.put(BrushProperty.RADIUS, radius);
    }

    public void setMaskBackup(Layer backup) {
        params.put(BrushProperty.MASK_BACKUP, backup);
    }

    public BrushType getBrushType() {
        return (BrushType) get(BrushProperty.BRUSH_TYPE);
    }

    public DragStatus getDragStatus() {
        return (DragStatus) get(BrushProperty.DRAG_STATUS);
    }

    /**
     * Unboxes the stored Float; setHardness keeps it within 0..1.
     */
    public float getHardness() {
        return (Float) get(BrushProperty.HARDNESS);
    }

    /**
     * Returns the shared instance that startStroke, moveStroke and finishStroke write into.
     */
    public Point2 getLastPoint() {
        return (Point2) get(BrushProperty.LAST_POINT);
    }

    public Layer getLayer05x() {
        return (Layer) get(BrushProperty.LAYER_05X);
    }

    public Layer getLayer075x() {
        return (Layer) get(BrushProperty.LAYER_075X);
    }

    public Layer getLayer1x() {
        return (Layer) get(BrushProperty.LAYER_1X);
    }

    public float getMagicBrushThreshold() {
        return (Float) get(BrushProperty.MAGIC_BRUSH_THRESHOLD);
    }

    public Layer getMask() {
        return (Layer) get(BrushProperty.MASK);
    }

    public Layer getMaskBackup() {
        return (Layer) get(BrushProperty.MASK_BACKUP);
    }

    public ViewTransform getMaskPosition() {
        return (ViewTransform) get(BrushProperty.MASK_POSITION);
    }

    public LinkedList<EraserEffect.MaskCommand> getMaskRedo() {
        return (LinkedList<EraserEffect.MaskCommand>) get(BrushProperty.MASK_REDO);
    }

    public Texture getMaskTexture() {
        return (Texture) get(BrushProperty.MASK_TEXTURE);
    }

    public LinkedList<EraserEffect.MaskCommand> getMaskUndo() {
        return (LinkedList<EraserEffect.MaskCommand>) get(BrushProperty.MASK_UNDO);
    }

    public Point2 getNextPoint() {
        return (Point2) get(BrushProperty.NEXT_POINT);
    }

    public float getOpacity() {
        return (Float) get(BrushProperty.OPACITY);
    }

    public float getRadius() {
        return (Float) get(BrushProperty.RADIUS);
    }

    public LinkedList<EraserEffect.StrokeCommand> getRedo() {
        return (LinkedList<EraserEffect.StrokeCommand>) get(BrushProperty.REDO);
    }

    public Texture getSoftBrushTexture() {
        return (Texture) get(BrushProperty.SOFT_BRUSH_TEXTURE);
    }

    public LinkedList<EraserEffect.StrokeCommand> getUndo() {
        return (LinkedList<EraserEffect.StrokeCommand>) get(BrushProperty.UNDO);
    }

    /**
     * EraserTouchHandler sets START on touch down, MOVE for each segment and END when the stroke
     * finishes; NONE is the constructor's initial value.
     */
    public enum DragStatus {NONE, START, MOVE, END}

    public interface UndoRedoListener {
        void onRedoChanged(BrushState brush);

        void onUndoChanged(BrushState brush);
    }

    public interface MaskListener {
        void onMaskRedoChanged(BrushState brush);

        void onMaskUndoChanged(BrushState brush);
    }

    public enum BrushMode {ERASE, RESTORE, MASK}

    /**
     * Stored through setAction under ACTION; this class has no getter for it.
     */
    public enum MaskAction {NONE, REDO, UNDO, INVERT, APPLY_TEXTURE_MASK, RESET_MASK}

    public enum BrushType {SOFT, MAGIC}

    /**
     * Keys of the params map; each value's type is fixed only by the matching getter's cast.
     */
    public enum BrushProperty {
        RADIUS,
        BRUSH_OFFSET,
        MAGIC_BRUSH_THRESHOLD,
        MAGIC_BRUSH_AVG_COLOR_RADIUS,
        INTERVAL,
        HARDNESS,
        OPACITY,
        BRUSH_MODE,
        BRUSH_TYPE,
        MASK,
        DRAG_STATUS,
        LAST_POINT,
        NEXT_POINT,
        UNDO,
        REDO,
        MASK_BACKUP,
        ACTION,
        UNDO_REDO_LISTS_CHANGE_LISTENERS,
        LAYER_1X,
        LAYER_075X,
        LAYER_05X,
        SOFT_BRUSH_TEXTURE,
        MASK_TEXTURE,
        MASK_POSITION,
        MASK_UNDO_REDO_LISTS_CHANGE_LISTENERS,
        MASK_UNDO,
        MASK_REDO,
        SHOW_OTHER_LAYERS
    }

}
