/*
 * Static helpers that an Editor implementation can forward to; tracking goes through
 * editor.getTracker and purchases through editor.getExporter.
 */
package app.photo.core;

import analytics.LogTracker;
import app.photo.core.purchase.PurchaseItem;
import app.photo.core.tracking.TrackedEvent;

/**
 * The tracking and purchase steps that every editor shares.
 */
public final class EditorDefaults {
    /**
     * One LogTracker is shared by every editor; getTracker ignores its argument.
     */
    private static final Tracker tracker = new LogTracker();

    public static Tracker getTracker(Editor editor) {
        return tracker;
    }

    public static void track(Editor editor, TrackedEvent event) {
        editor.getTracker().track(event);
    }

    public static void startPurchase(Editor editor, PurchaseItem item) {
        editor.getExporter().startPurchase(item);
    }

    /**
     * Stores the item in the settings under its id, then tracks the purchase.
     */
    public static void onItemPurchased(Editor editor, PurchaseItem item) {
        // Keyed by the raw id, so buying an id twice just writes true again.
        editor.getSettings().putBoolean(item.id, true);
        editor.track(new TrackedEvent("purchased " + item.id));
    }
}
