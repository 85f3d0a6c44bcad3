/*
 * A process-wide holder passes the current FragmentActivity into the editor presenter and the
 * screen router, which read it from their own activity fields.
 */
package com.sixhandsapps.eraserly;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import app.editor.EditorPresenter;
import app.editor.ScreenRouter;

public class App extends Application {
    /** Hands the activity that is being set up to the objects it creates. */
    public static final Component component = new Component();

    public static class Component {
        /**
         * Holds whichever activity was assigned last. inject copies the reference at that moment,
         * so a later reassignment leaves objects that were already injected unchanged.
         */
        public FragmentActivity activity;

        public void inject(EditorPresenter editor) {
            editor.activity = activity;
        }

        public void inject(ScreenRouter router) {
            router.activity = activity;
        }
    }
}
