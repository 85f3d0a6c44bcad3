/*
 * Registers one EraserEffect under the name eraserEffect, the key that CanvasController.render
 * looks up from a layer's enabled effects.
 */
package app.editor;

import app.paint.eraser.EraserEffect;
import app.photo.core.effects.EffectProvider;
import app.photo.core.gl.ShaderRegistry;

public class EraserEffectProvider extends EffectProvider {
    public EraserEffectProvider(ShaderRegistry registry) {
        effects.put("eraserEffect", new EraserEffect(registry));
    }
}
