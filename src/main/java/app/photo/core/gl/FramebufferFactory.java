/*
 * Remembers one width and height and makes a new Layer of that size on each create call.
 * StrokeSettings sizes it from its texture.
 */
package app.photo.core.gl;

import app.paint.render.Layer;

/**
 * Makes framebuffers of one layer's size.
 */
public class FramebufferFactory {
    public final int width;
    public final int height;

    public FramebufferFactory(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Layer create() {
        return new Layer(width, height);
    }
}
