/*
 * Saves a bitmap as a PNG under the shared Pictures directory when run, then has the media scanner
 * index the new file and runs the callback. The thread it runs on is whichever thread calls run,
 * and the callback runs on that same thread. The callback runs only after a successful write.
 */
package app.photo.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the bitmap as name.png into Pictures/folder, lets the gallery know of it, then runs the
 * callback.
 */
public class SaveImageTask implements Runnable {
    public final Context context;
    public final Bitmap bitmap;
    public final String folder;
    public final String name;
    public final Runnable callback;

    public SaveImageTask(Context context, Bitmap bitmap, String folder, String name, Runnable callback) {
        this.context = context;
        this.bitmap = bitmap;
        this.folder = folder;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The folder sits inside the public Pictures directory; mkdirs does nothing when the
        // folder already exists.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect. A file that already has this
            // name is truncated and written again.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("SaveImageTask", "The image could not be written", e);
            // When the write fails, neither the scan nor the callback runs.
            return;
        }
        // With no MIME types and no listener, the scan is started and not waited for.
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
        callback.run();
    }
}
