/*
 * Carries a command and, when run, hands it to the presenter's dispatchDeferredCommand rather than
 * dispatchCommand.
 */
package app.editor;

import app.photo.core.commands.base.Command;

public class DeferredCommandRunnable implements Runnable {
    public final EditorPresenter editor;
    public final Command command;

    public DeferredCommandRunnable(EditorPresenter editor, Command command) {
        this.editor = editor;
        this.command = command;
    }

    @Override
    public void run() {
        editor.dispatchDeferredCommand(command);
    }
}
