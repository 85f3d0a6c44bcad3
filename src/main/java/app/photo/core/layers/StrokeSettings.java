/*
 * Bundles one layer's texture with its place on the canvas, its effect state and its effect
 * config. The size comes from the texture, and the transform starts centred on the layer. release
 * frees only the texture.
 */
package app.photo.core.layers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.photo.core.effects.Effect;
import app.photo.core.gl.FramebufferFactory;
import app.photo.core.gl.Texture;
import app.photo.core.model.ViewTransform;

/**
 * A layer of the canvas: its image, its place on the canvas (transform, x and y its centre) and
 * its effects.
 */
public class StrokeSettings {
    public final Texture texture;
    public final int width;
    public final int height;
    public final ViewTransform transform = new ViewTransform();
    /** The effects' state on this layer, by effect name. */
    public final Map<String, Effect> effects = new HashMap<>();
    /** The effects drawn with this layer, in order. */
    public final List<String> enabledEffects = new ArrayList<>();
    public final EffectConfig effectConfig = new EffectConfig();
    /**
     * Makes layers of this layer's own pixel size.
     */
    public final FramebufferFactory framebufferFactory;
    /**
     * index is shown one-based in MainFragment's layer list, and selected highlights the entry
     * there.
     */
    public int index;
    public boolean selected;
    public boolean needsLayout = true;
    /** Touches are mapped through the layer's transform. */
    public boolean useStartView = true;

    public StrokeSettings(Texture texture) {
        this.texture = texture;
        width = texture.width;
        height = texture.height;
        framebufferFactory = new FramebufferFactory(width, height);
        // For an 800 by 600 texture, the centre starts at (400, 300).
        transform.setCenter(width / 2f, height / 2f);
    }

    public void release() {
        // Frees the GL texture, which needs a current GL context; the texture can't be used
        // afterwards.
        texture.release();
    }

    /** The effects that this kind of layer may take: their renderers, by effect name. */
    public static class EffectConfig {
        public final Map<String, Object> descriptors = new HashMap<>();
    }
}
