/*
 * Drives touch input through the GL view with synthetic MotionEvents, against one freshly loaded
 * 400x300 layer. It covers eraser strokes and their undo and redo bookkeeping, taps, and the
 * two-finger zoom and its limit. It also covers the point mapping through the view and layer
 * transforms, the mode toggles that decide which effect owns the brush, and layer dragging in the
 * default mode.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.sixhandsapps.eraserly.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.paint.eraser.BrushState;
import app.paint.eraser.EraserEffect;
import app.paint.render.geom.Point2;
import app.photo.core.TouchGestures;
import app.photo.core.layers.StrokeSettings;
import app.photo.editor.ui.main.MainFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouchTest {
    private MainActivity activity;
    private EditorPresenter editor;
    private StrokeSettings layer;
    private BrushState brush;

    @Before
    public void loadALayer() throws Exception {
        activity = EditorTestSupport.launch();
        editor = activity.editor;
        layer = EditorTestSupport.loadWhole(activity, 400, 300);
        // The layer's eraser state, which the eraser and mask effects each borrow while their mode
        // is on.
        brush = (BrushState) layer.effects.get("eraserEffect");
    }

    /** Sends an event with the pointers at x0, y0, x1, y1, ... to the GL view. */
    private void touch(int action, float... xy) {
        // Pairs of numbers become pointers with ids 0, 1, and so on; a trailing odd value is
        // ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = System.currentTimeMillis();
        // Event times come from the wall clock, so sleeps between calls show up as real gaps in
        // event time. The remaining arguments are zero metadata with a precision of 1.
        editor.glView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static int second(int action) {
        // Puts pointer index 1 into the action, so a POINTER_DOWN refers to the second finger.
        return action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    @Test
    public void aDragLeavesOneStrokeOnTheUndoListAndEmptiesRedo() throws Exception {
        int[] told = new int[2];
        brush.getUndoRedoListeners().add(new BrushState.UndoRedoListener() {
            public void onRedoChanged(BrushState b) { told[0]++; }
            public void onUndoChanged(BrushState b) { told[1]++; }
        });
        // Seeding one redo entry lets the test see a new stroke clear it.
        brush.getRedo().add(new EraserEffect.StrokeCommand(layer.framebufferFactory.create()));
        editor.setEraserMode(true);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        Thread.sleep(120);
        touch(MotionEvent.ACTION_MOVE, 150, 150);
        Thread.sleep(120);
        touch(MotionEvent.ACTION_UP, 150, 150);
        assertEquals(1, brush.getUndo().size());
        assertTrue(brush.getRedo().isEmpty());
        // Each listener is told once: one redo change for the clearing and one undo change for the
        // pushed stroke.
        assertEquals(1, told[0]);
        assertEquals(1, told[1]);
        assertEquals(BrushState.DragStatus.END, brush.getDragStatus());
        assertTrue(brush.getMask() != null && brush.dirty);
    }

    @Test
    public void aTapIsOneZeroLengthMove() {
        editor.setEraserMode(true);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);
        assertEquals(1, brush.getUndo().size());
        // A tap records a stroke whose last and next points coincide at the touch point.
        assertEquals(0f, brush.getLastPoint().distanceTo(brush.getNextPoint()), 0f);
        assertEquals(100f, brush.getNextPoint().x, 1e-4f);
    }

    @Test
    public void twoFingersCancelTheStrokeAndZoomNoFurtherThan35() {
        editor.setEraserMode(true);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(second(MotionEvent.ACTION_POINTER_DOWN), 100, 100, 200, 100);
        assertEquals(BrushState.DragStatus.END, brush.getDragStatus());
        assertEquals(TouchGestures.GestureState.ZOOM, editor.eraserLayerEffect.gestureState);
        // The gap between the fingers grows from 100 to 5000 pixels, a fifty-fold spread, yet the
        // view scale must stop at 35.
        touch(MotionEvent.ACTION_MOVE, 100, 100, 5100, 100);
        assertEquals(35f, editor.getViewTransform().scale, 1e-3f);
    }

    @Test
    public void aPointMapsThroughTheViewAndTheLayer() {
        editor.getViewTransform().setCenter(10, 20);
        editor.getViewTransform().setScale(2);
        layer.transform.setCenter(1000, 800);
        layer.transform.setScale(0.5f);
        layer.transform.rotation = 90;
        editor.setEraserMode(true);
        Point2 point = new Point2();
        long now = System.currentTimeMillis();
        editor.eraserLayerEffect.readEventPoint(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2210, 1620, 0), point);
        // With these view and layer settings, a touch at 2210, 1620 must land at 200, -50 in layer
        // coordinates.
        assertEquals(200f, point.x, 1e-3f);
        assertEquals(-50f, point.y, 1e-3f);
    }

    @Test
    public void theTogglesHandTheBrushToExactlyOneHandler() {
        MainFragment main = (MainFragment) editor.screenRouter.screenHandler;
        main.eraser.performClick();
        assertSame(brush, editor.eraserLayerEffect.brush);
        assertNull(editor.maskLayerEffect.brush);
        // Only one effect holds the brush at a time, and the touch controller follows the checked
        // toggle.
        assertSame(editor.eraserLayerEffect, editor.touchController.handler);
        main.mask.performClick();
        assertSame(brush, editor.maskLayerEffect.brush);
        assertNull(editor.eraserLayerEffect.brush);
        assertTrue(main.mask.isChecked() && !main.eraser.isChecked());
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 140, 100);
        // A 40 px move in mask mode shifts the mask position by 40.
        assertEquals(40f, brush.getMaskPosition().x, 1e-3f);
        editor.resetModes();
        assertNull(editor.maskLayerEffect.brush);
        // After resetModes, neither effect owns the brush and touches go back to layer handling.
        assertSame(editor.layerState, editor.touchController.handler);
    }

    @Test
    public void aDragInLayerModeMovesTheLayer() {
        editor.getViewTransform().setScale(2);
        float x = layer.transform.x;
        float y = layer.transform.y;
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 160, 80);
        // The finger moves 60, -20 on screen. At view scale 2 that is 30, -10 in canvas units,
        // which is how far the layer moves.
        assertEquals(x + 30, layer.transform.x, 1e-3f);
        assertEquals(y - 10, layer.transform.y, 1e-3f);
    }
}
