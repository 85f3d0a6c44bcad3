/*
 * Shared command instances for the loading overlay and for screen reset. Handlers match commands
 * by name, so BUSY and ShowLoadingCommand both arrive as showLoading.
 */
package app.photo.core.commands;

import app.photo.core.commands.base.Command;
import app.photo.core.commands.base.EmptyLoadingCommand;

public final class Commands {
    /** Takes down one level of the loading overlay. */
    public static final Command READY = new Command("hideLoading", Command.Thread.MAIN);
    /**
     * Shows the overlay with no message.
     */
    public static final Command BUSY = new EmptyLoadingCommand();
    /** Asks the current screen to refresh from the editor's modes. */
    public static final Command RESET = new Command("reset", Command.Thread.MAIN);
}
