/*
 * Logs each event's name at info level.
 */
package analytics;

import android.util.Log;

import app.photo.core.Tracker;
import app.photo.core.tracking.TrackedEvent;

/**
 * Stand-in for the analytics service: each event goes to the log.
 */
public class LogTracker implements Tracker {
    @Override
    public void track(TrackedEvent event) {
        Log.i("Tracker", event.name);
    }
}
