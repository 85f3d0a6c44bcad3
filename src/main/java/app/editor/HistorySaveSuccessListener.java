package app.editor;

import app.photo.core.UndoStack;

/**
 * Hands the finished save task and its undo entry back to the history for completion handling.
 */
public final class HistorySaveSuccessListener implements b.d.a.a.k.c_2 {
    private final UndoStackImpl history;
    private final UndoStack.UndoEntry callback;
    public HistorySaveSuccessListener(UndoStackImpl history, UndoStack.UndoEntry callback) {
        this.history = history;
        this.callback = callback;
    }

    @Override
    public final void a(b.d.a.a.k.g_2 task) {
        history.onSaveComplete(callback, task);
    }
}
