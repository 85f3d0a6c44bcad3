/*
 * Holds one effect's per-layer state, tied to its layer through the layer field.
 */
package app.photo.core.effects;

import app.photo.core.layers.StrokeSettings;

/**
 * The state of one effect on one layer.
 */
public class Effect {
    public StrokeSettings layer;
}
