/*
 * Accepts TrackedEvent values, each identified only by its name.
 */
package app.photo.core;

import app.photo.core.tracking.TrackedEvent;

public interface Tracker {
    void track(TrackedEvent event);
}
