/*
 * Exposes Commands.RESET to the editor package; it is the same instance.
 */
package app.photo.editor.commands;

import app.photo.core.commands.Commands;
import app.photo.core.commands.base.Command;

public final class EditorCommands {
    public static final Command RESET = Commands.RESET;
}
