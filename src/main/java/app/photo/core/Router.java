/*
 * Shows a screen of the app, given as a ScreenBase that holds its fragment class.
 */
package app.photo.core;

import app.photo.core.screens.ScreenBase;

public interface Router {
    void showScreen(ScreenBase screen);
}
