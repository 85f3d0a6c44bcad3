package app.editor;

import app.photo.core.UndoStack;

public final class HistorySaveFailureListener implements b.d.a.a.k.d_2 {
    private final UndoStack.UndoEntry callback;
    public HistorySaveFailureListener(UndoStack.UndoEntry callback) {
        this.callback = callback;
    }

    @Override
    public final void a(Exception e) {
        // onSaveFailed is static, so only the entry and the exception are passed on.
        UndoStackImpl.onSaveFailed(callback, e);
    }
}
