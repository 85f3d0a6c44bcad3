/*
 * A mutable position, scale and rotation that gestures and the renderer change in place. It starts
 * at the origin with scale 1.
 */
package app.photo.core.model;

/**
 * A position, scale and rotation in degrees. For the view, x and y are the screen position of the
 * canvas origin and scale is screen pixels per canvas unit; for a layer, x and y are its centre on
 * the canvas.
 */
public class ViewTransform {
    public float x;
    public float y;
    public float scale = 1f;
    public float rotation;

    public void setCenter(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void multiplyScale(float factor) {
        // Scaling compounds: two factors of 1.1 give 1.21.
        scale *= factor;
    }

    public void translate(float dx, float dy) {
        x += dx;
        y += dy;
    }
}
