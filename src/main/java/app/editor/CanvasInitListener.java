/*
 * Forwards the layer that LoadDone reports to the presenter's setEffectLayer, and does nothing
 * else.
 */
package app.editor;

import app.photo.core.layers.StrokeSettings;

/**
 * Told by the canvas of the active layer once a load is done; hands it to the editor's touch modes.
 */
public class CanvasInitListener {
    public final EditorPresenter editor;

    public CanvasInitListener(EditorPresenter editor) {
        this.editor = editor;
    }

    public void onLayerReady(StrokeSettings layer) {
        editor.setEffectLayer(layer);
    }
}
