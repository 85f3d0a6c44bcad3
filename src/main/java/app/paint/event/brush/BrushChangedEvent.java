/*
 * Empty, so an instance carries nothing beyond its type.
 */
package app.paint.event.brush;

public class BrushChangedEvent {
}
