/*
 * Shared setup for the editor tests. launch builds the activity through Robolectric, drives the
 * renderer's surface callbacks on the test thread, and waits until loading has finished. idleUntil
 * is the common way every test waits for main-looper work and background threads. image and
 * loadWhole write a real JPEG to disk and push it through the open-and-load path to get a new
 * layer.
 */
package app.editor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sixhandsapps.eraserly.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import app.photo.core.layers.StrokeSettings;
import app.photo.core.model.ImageInfo;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches the activity as the device would, with the GL surface created, and waits on the loopers.
 */
public final class EditorTestSupport {
    /**
     * The controller from the previous launch, kept so that its editor can be taken off the event
     * bus.
     */
    private static ActivityController<MainActivity> last;

    public static MainActivity launch(Intent intent) {
        if (last != null) {
            // the activity of an earlier test hears no more events
            EventBus.getDefault().unregister(last.get().editor);
        }
        last = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = last.get();
        // Calling these directly brings up the surface as a device's GL thread would, and
        // 1080x1920 is the surface size every test sees.
        activity.editor.renderer.onSurfaceCreated(null, null);
        activity.editor.renderer.onSurfaceChanged(null, 1080, 1920);
        idleUntil(() -> activity.editor.loadingDepth == 0);
        return activity;
    }

    public static MainActivity launch() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    public static Intent view(File image) {
        return new Intent(Intent.ACTION_VIEW, Uri.fromFile(image),
                RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    /** Idles the main looper until the condition holds, for ten seconds at most. */
    public static void idleUntil(BooleanSupplier condition) {
        // The condition is checked only after idling, so an always-true condition drains the
        // looper once. The 5 ms sleep lets background threads make progress between rounds.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    public static File image(int width, int height) throws Exception {
        File file = File.createTempFile("image", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank ARGB bitmap saved at JPEG quality 50; the tests read back only its size.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 50, out);
        }
        return file;
    }

    /** Opens a new image of that size from the IMAGE screen, whole, as the next layer. */
    public static StrokeSettings loadWhole(MainActivity activity, int width, int height) throws Exception {
        EditorPresenter editor = activity.editor;
        // Taking the layer count before the open lets the wait tell the new layer from the
        // existing ones.
        int count = editor.canvasController.layers.size();
        editor.openImage(new ImageInfo(Uri.fromFile(image(width, height)).toString(), width, height));
        editor.loadImageRegion(new RectF(0, 0, 1, 1));
        idleUntil(() -> editor.canvasController.layers.size() > count && editor.loadingDepth == 0);
        // The new layer is expected to be the active one once loading ends.
        return editor.canvasController.activeLayer;
    }
}
