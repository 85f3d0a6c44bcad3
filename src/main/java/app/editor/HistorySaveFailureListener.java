/*
 * Failure callback for a history save task: it passes the exception and the captured undo entry to
 * the static UndoStackImpl.onSaveFailed, so it holds no stack instance.
 */
package app.editor;

import com.google.android.gms.tasks.OnFailureListener;

import app.photo.core.UndoStack;

public final class HistorySaveFailureListener implements OnFailureListener {
    private final UndoStack.UndoEntry callback;
    public HistorySaveFailureListener(UndoStack.UndoEntry callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(Exception e) {
        UndoStackImpl.onSaveFailed(callback, e);
    }
}
