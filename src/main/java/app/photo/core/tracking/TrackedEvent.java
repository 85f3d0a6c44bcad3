/*
 * An event for a Tracker, identified only by its name.
 */
package app.photo.core.tracking;

public class TrackedEvent {
    public final String name;

    public TrackedEvent(String name) {
        this.name = name;
    }
}
