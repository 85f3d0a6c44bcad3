/*
 * Failure callback for a history load task: it passes the exception, with the undo entry captured
 * at construction, to UndoStackImpl.onLoadFailed, so each listener binds one entry to one load.
 */
package app.editor;

import com.google.android.gms.tasks.OnFailureListener;

import app.photo.core.UndoStack;

public final class HistoryLoadFailureListener implements OnFailureListener {
     private final UndoStackImpl history;
     private final UndoStack.UndoEntry callback;
     public HistoryLoadFailureListener(UndoStackImpl history, UndoStack.UndoEntry callback) {
         this.history = history;
         this.callback = callback;
     }

     @Override
     public final void onFailure(Exception e) {
         history.onLoadFailed(callback, e);
     }
}
