/*
 * A signal that carries no data and asks for the loading overlay to be taken down.
 */
package app.photo.core.events.loading;

public class HideLoadingEvent {
}
