/*
 * When run, asks the presenter to show its saved toast.
 */
package app.editor;

public class SavedToastRunnable implements Runnable {
    public final EditorPresenter editor;

    public SavedToastRunnable(EditorPresenter editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        editor.showSavedToast();
    }
}
