/*
 * Completion callback for a history save task: it passes the finished task and the captured undo
 * entry to onSaveComplete. As an OnCompleteListener it fires when the task fails as well as when
 * it succeeds.
 */
package app.editor;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.photo.core.UndoStack;

public final class HistorySaveSuccessListener implements OnCompleteListener {
    private final UndoStackImpl history;
    private final UndoStack.UndoEntry callback;
    public HistorySaveSuccessListener(UndoStackImpl history, UndoStack.UndoEntry callback) {
        this.history = history;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task task) {
        history.onSaveComplete(callback, task);
    }
}
