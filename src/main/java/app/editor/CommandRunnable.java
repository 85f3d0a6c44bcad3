/*
 * Carries a command and, when run, passes it to the presenter's dispatchCommand on whatever thread
 * runs it.
 */
package app.editor;

import app.photo.core.commands.base.Command;

public class CommandRunnable implements Runnable {
    public final EditorPresenter editor;
    public final Command command;

    public CommandRunnable(EditorPresenter editor, Command command) {
        this.editor = editor;
        this.command = command;
    }

    @Override
    public void run() {
        editor.dispatchCommand(command);
    }
}
