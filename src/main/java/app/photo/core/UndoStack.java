/*
 * Keeps undo snapshots. Each UndoEntry pairs a bitmap with its own file path in the app cache,
 * which save writes and load reads back.
 */
package app.photo.core;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * The history of snapshots; save and load run in the background.
 */
public interface UndoStack {
    void save(UndoEntry entry);

    void load(UndoEntry entry);

    /**
     * A snapshot that is written to a file in the app's cache and read back from it.
     */
    class UndoEntry {
        public Bitmap snapshot;
        public final File file;

        public UndoEntry(Context context, Bitmap snapshot) {
            this.snapshot = snapshot;
            // nanoTime gives each entry its own file name. Only the path is made here; no file is
            // written.
            file = new File(context.getCacheDir(), "undo" + System.nanoTime() + ".png");
        }
    }
}
