/*
 * Receives commands. MainFragment picks out the ones it handles by comparing names.
 */
package app.photo.core.commands.base;

public interface ActionHandler {
    void onCommand(Command command);
}
