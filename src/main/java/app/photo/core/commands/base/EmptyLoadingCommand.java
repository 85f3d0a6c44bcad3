/*
 * A showLoading command on the main thread that carries no message.
 */
package app.photo.core.commands.base;

/**
 * Puts the loading overlay up with no message.
 */
public class EmptyLoadingCommand extends Command {
    public EmptyLoadingCommand() {
        super("showLoading", Thread.MAIN);
    }
}
