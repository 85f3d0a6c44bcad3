/*
 * Checks that UndoStackImpl writes an entry's bitmap out to a file on save, releasing the
 * in-memory snapshot. It reads the bitmap back on load, and drops an entry from its history when
 * the file has gone.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.photo.core.UndoStack;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UndoStackTest {
    /**
     * JUnit builds a new instance per test, so each test starts with an empty history and a fresh
     * 30x20 entry.
     */
    private final UndoStackImpl history = new UndoStackImpl();
    private final UndoStack.UndoEntry entry = new UndoStack.UndoEntry(RuntimeEnvironment.getApplication(),
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));

    @Test
    public void aSavedEntryLoadsBackItsSnapshot() {
        history.save(entry);
        EditorTestSupport.idleUntil(() -> history.history.size() == 1);
        // After saving, the snapshot lives only in the entry's file.
        assertNull(entry.snapshot);
        history.load(entry);
        EditorTestSupport.idleUntil(() -> entry.snapshot != null);
        assertEquals(30, entry.snapshot.getWidth());
        assertEquals(20, entry.snapshot.getHeight());
        assertEquals(1, history.history.size());
    }

    @Test
    public void anEntryWhoseFileIsGoneIsDropped() {
        history.save(entry);
        EditorTestSupport.idleUntil(() -> history.history.size() == 1);
        assertTrue(entry.file.delete());
        history.load(entry);
        // Waits for the load to discover the missing file and remove the entry.
        EditorTestSupport.idleUntil(history.history::isEmpty);
        assertNull(entry.snapshot);
    }
}
