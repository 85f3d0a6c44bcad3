/*
 * Writes undo snapshots to files and reads them back on one background thread, so a load queued
 * after a save of the same file sees the written file. Only successful saves join history, and the
 * saved bitmap is then dropped. A load that fails removes its entry. Task listeners added without
 * an executor run on the main thread.
 */
package app.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.photo.core.UndoStack;

/**
 * The history: its snapshots are written to files in the background, and read back the same way.
 */
public class UndoStackImpl implements UndoStack {
    public final List<UndoEntry> history = new ArrayList<>();
    public final Executor executor = Executors.newSingleThreadExecutor();

    @Override
    public void save(final UndoEntry entry) {
        Tasks.call(executor, () -> {
            try (OutputStream out = new FileOutputStream(entry.file)) {
                // PNG is lossless, so the quality argument is ignored; an IOException here fails
                // the task.
                entry.snapshot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return entry;
        }).addOnCompleteListener(new HistorySaveSuccessListener(this, entry))
                .addOnFailureListener(new HistorySaveFailureListener(entry));
    }

    @Override
    public void load(final UndoEntry entry) {
        Tasks.call(executor, () -> {
            Bitmap bitmap = BitmapFactory.decodeFile(entry.file.getPath());
            // decodeFile returns null instead of throwing, so the null is turned into an exception
            // that fails the task.
            if (bitmap == null) {
                throw new IOException("Cannot read " + entry.file);
            }
            return bitmap;
        }).addOnCompleteListener(new HistoryLoadSuccessListener(this, entry))
                .addOnFailureListener(new HistoryLoadFailureListener(this, entry));
    }

    /** A saved entry stays in the history; its snapshot lives in its file until it is loaded. */
    public void onSaveComplete(UndoEntry entry, Task task) {
        // A failed task completes too, so only a successful one is recorded; dropping the bitmap
        // leaves the file as the only copy.
        if (task.isSuccessful()) {
            history.add(entry);
            entry.snapshot = null;
        }
    }

    public static void onSaveFailed(UndoEntry entry, Exception e) {
        Log.e("UndoStackImpl", "Snapshot not saved: " + entry.file, e);
    }

    public void onLoadComplete(UndoEntry entry, Task task) {
        if (task.isSuccessful()) {
            entry.snapshot = (Bitmap) task.getResult();
        }
    }

    public void onLoadFailed(UndoEntry entry, Exception e) {
        Log.e("UndoStackImpl", "Snapshot not loaded: " + entry.file, e);
        // An entry whose file cannot be read is dropped from history.
        history.remove(entry);
    }
}
