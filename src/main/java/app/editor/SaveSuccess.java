/*
 * When run, tells the presenter the save finished through onSaveFinished.
 */
package app.editor;

public class SaveSuccess implements Runnable {
    public final EditorPresenter editor;

    public SaveSuccess(EditorPresenter editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        editor.onSaveFinished();
    }
}
