/*
 * A signal to show the loading overlay, with the message the overlay should display.
 */
package app.photo.core.events.loading;

public class ShowLoadingEvent {
    public final String message;

    public ShowLoadingEvent(String message) {
        this.message = message;
    }
}
