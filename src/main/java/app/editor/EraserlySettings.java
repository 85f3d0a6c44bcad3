/*
 * Settings built with the given context and the fixed name "eraserlySettings", with no behaviour
 * added.
 */
package app.editor;

import android.content.Context;

import app.photo.core.Settings;

public class EraserlySettings extends Settings {

    public EraserlySettings(Context context) {
        super(context, "eraserlySettings");
    }
}
