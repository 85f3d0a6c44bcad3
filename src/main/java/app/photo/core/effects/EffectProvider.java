/*
 * One map from effect name to renderer object, read by layers such as ImageStrokeSettings.
 */
package app.photo.core.effects;

import java.util.HashMap;
import java.util.Map;

/**
 * The effect renderers that all layers share, by effect name.
 */
public class EffectProvider {
    public final Map<String, Object> effects = new HashMap<>();
}
