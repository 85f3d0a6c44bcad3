/*
 * When run, starts the presenter's saveImage; it carries no image itself.
 */
package app.editor;

public class SavedRunnable implements Runnable {
    public final EditorPresenter editor;

    public SavedRunnable(EditorPresenter editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        editor.saveImage();
    }
}
