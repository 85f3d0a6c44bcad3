/*
 * Carries no fields; its type alone is the message.
 */
package app.paint.event.stroke;

public class StrokeEndedEvent {
}
