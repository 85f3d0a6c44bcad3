/*
 * Holds the context it was built with and nothing else.
 */
package app.editor;

import android.content.Context;

/**
 * The editor's progress reporting; it holds the context that reports are shown in.
 */
public class ProgressController {
    public final Context context;

    public ProgressController(Context context) {
        this.context = context;
    }
}
