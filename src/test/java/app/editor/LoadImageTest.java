/*
 * Checks the image loading path end to end. The first layer sets the canvas size and buffers, a
 * later layer is scaled to fit and centred inside it, and resetLayers clears everything. A failed
 * load shows an error and leaves no layer, and a missing shader name is reported in the exception.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.sixhandsapps.eraserly.MainActivity;
import com.sixhandsapps.eraserly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.paint.eraser.BrushState;
import app.photo.core.layers.StrokeSettings;
import app.photo.core.model.ImageInfo;
import app.photo.editor.ui.main.MainFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadImageTest {
    @Test
    public void firstLayerFixesTheCanvasAndLaterOnesFitInIt() throws Exception {
        MainActivity activity = EditorTestSupport.launch();
        CanvasController canvas = activity.editor.canvasController;
        StrokeSettings first = EditorTestSupport.loadWhole(activity, 4000, 3000);
        // 4000x3000 comes out at 1920x1440, a factor of 0.48 that keeps the aspect ratio, and that
        // size becomes the canvas.
        assertEquals(1920, first.width);
        assertEquals(1440, first.height);
        assertEquals(1920, canvas.canvasWidth);
        assertEquals(1440, canvas.canvasHeight);
        assertTrue(canvas.resultBuffer != null && canvas.maskBuffer != null && canvas.tempBuffer != null);
        assertTrue(first.effects.get("eraserEffect") instanceof BrushState);
        // The layer's eraser effect must use the editor's brush texture as its soft brush.
        assertEquals(activity.editor.brushTexture, ((BrushState) first.effects.get("eraserEffect")).getSoftBrushTexture());
        EditorTestSupport.idleUntil(() -> activity.editor.screenRouter.screenHandler instanceof MainFragment);

        // capped to 960x1920, then fitted: min(1920 / 960, 1440 / 1920)
        StrokeSettings second = EditorTestSupport.loadWhole(activity, 1000, 2000);
        assertEquals(1920, second.height);
        assertEquals(0.75f, second.transform.scale, 1e-4f);
        // x 960 and y 720 are half of the 1920x1440 canvas, so the second layer sits at its
        // centre.
        assertEquals(960f, second.transform.x, 1e-4f);
        assertEquals(720f, second.transform.y, 1e-4f);
        assertEquals(2, canvas.layers.size());
        // The new layer takes index 1, and the selection moves to it.
        assertEquals(1, second.index);
        assertTrue(second.selected && !first.selected);
        assertTrue(activity.editor.settings.getBoolean("autoOpenLayerList"));

        // Expected to return the canvas to its empty state: no layers, no result buffer, export
        // mode off.
        activity.editor.resetLayers();
        assertTrue(canvas.layers.isEmpty());
        assertNull(canvas.resultBuffer);
        assertFalse(canvas.exportMode);
    }

    @Test
    public void aLoadThatFailsTakesTheOverlayDownAndSaysSo() {
        MainActivity activity = EditorTestSupport.launch();
        activity.editor.openImage(new ImageInfo("/nonexistent/image.png", 100, 100));
        activity.editor.loadImageRegion(new RectF(0, 0, 1, 1));
        // The error toast is the sign that the failed decode has been handled, so the wait keys on
        // it before the depth and layer checks.
        EditorTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.loadError), ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.editor.loadingDepth);
        assertTrue(activity.editor.canvasController.layers.isEmpty());
    }

    @Test
    public void aProgramNamingAMissingShaderFailsWithItsName() {
        MainActivity activity = EditorTestSupport.launch();
        try {
            activity.editor.shaderRegistry.createProgram("p", "shape_vs", "no_such_fs", new String[0], new String[0]);
            throw new AssertionError("no failure");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("no_such_fs"));
        }
        // The registry's shader count is pinned at ten after the failure.
        assertEquals(10, activity.editor.shaderRegistry.shaders.size());
    }
}
