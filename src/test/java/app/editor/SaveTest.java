/*
 * Checks saving from the main screen. With storage permission, the canvas is written as a PNG to
 * the app's folder under the public Pictures directory and a saved toast appears. Without it, a
 * permission request is made and nothing is written. In both cases the loading overlay and export
 * mode are cleared afterwards.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.sixhandsapps.eraserly.MainActivity;
import com.sixhandsapps.eraserly.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.photo.editor.ui.main.MainFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Eraserly");

    private MainFragment mainScreen(MainActivity activity) throws Exception {
        // 400x300 is below the size at which the first load scales down, so the canvas and the
        // saved PNG both keep 400x300.
        EditorTestSupport.loadWhole(activity, 400, 300);
        EditorTestSupport.idleUntil(() -> activity.editor.screenRouter.screenHandler instanceof MainFragment);
        return (MainFragment) activity.editor.screenRouter.screenHandler;
    }

    @Test
    public void saveWritesThePictureOfTheCanvas() throws Exception {
        MainActivity activity = EditorTestSupport.launch();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mainScreen(activity).save();
        EditorTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("er\\d+\\.png"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, which is enough to read the PNG's width and height.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(files[0].getPath(), options);
        assertEquals(400, options.outWidth);
        assertEquals(300, options.outHeight);
        assertEquals(0, activity.editor.loadingDepth);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.overlayContainer));
        // Export mode has to be switched back off after the write.
        assertFalse(activity.editor.canvasController.exportMode);
    }

    @Test
    public void saveWithoutStorageAsksForItAndWritesNothing() throws Exception {
        MainActivity activity = EditorTestSupport.launch();
        mainScreen(activity).save();
        EditorTestSupport.idleUntil(() -> true);
        // Without the grant, the save must end at a storage permission request.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(folder.exists() && folder.list().length > 0);
        // The overlay depth is back to 0 even though nothing was saved.
        assertEquals(0, activity.editor.loadingDepth);
    }
}
