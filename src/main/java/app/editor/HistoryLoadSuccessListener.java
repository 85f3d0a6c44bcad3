/*
 * Completion callback for a history load task: it passes the finished task, with the undo entry
 * captured at construction, to onLoadComplete. As an OnCompleteListener it fires when the task
 * fails as well as when it succeeds.
 */
package app.editor;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.photo.core.UndoStack;

public final class HistoryLoadSuccessListener implements OnCompleteListener {
    private final UndoStackImpl history;
    private final UndoStack.UndoEntry callback;
    public HistoryLoadSuccessListener(UndoStackImpl history, UndoStack.UndoEntry callback) {
        this.history = history;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task task) {
        history.onLoadComplete(callback, task);
    }
}
