/*
 * Navigator that lets other code ask the editor to reset, by sending it the RESET command.
 */
package app.editor;

import app.photo.core.Navigator;
import app.photo.core.commands.Commands;

public class EditorNavigator implements Navigator {
    public EditorPresenter editor;
    public EditorNavigator(EditorPresenter editor) {
        this.editor = editor;
    }

    public void requestReset() {
        editor.sendCommand(Commands.RESET);
    }
}
