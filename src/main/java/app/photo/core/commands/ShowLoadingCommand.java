/*
 * A showLoading command for the main thread that carries the text the overlay should show.
 */
package app.photo.core.commands;

import app.photo.core.commands.base.Command;

public class ShowLoadingCommand extends Command {
    public final String message;

    public ShowLoadingCommand(String message) {
        super("showLoading", Thread.MAIN);
        this.message = message;
    }
}
