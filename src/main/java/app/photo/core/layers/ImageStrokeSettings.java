/*
 * A layer whose effect config registers the shared eraserEffect renderer. If the provider has no
 * such entry, the descriptor holds null.
 */
package app.photo.core.layers;

import app.photo.core.effects.EffectProvider;
import app.photo.core.gl.Texture;

/**
 * A layer made from an image; it takes the eraser.
 */
public class ImageStrokeSettings extends StrokeSettings {
    public ImageStrokeSettings(Texture texture, EffectProvider layerResources) {
        super(texture);
        effectConfig.descriptors.put("eraserEffect", layerResources.effects.get("eraserEffect"));
    }
}
