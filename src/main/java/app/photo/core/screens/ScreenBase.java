/*
 * Each screen is only a fragment class. START and IMAGE are the fixed instances, and
 * Router.showScreen takes one of them.
 */
package app.photo.core.screens;

import androidx.fragment.app.Fragment;

import app.photo.core.screens.image.ImageFragment;
import app.photo.core.screens.start.StartFragment;

/**
 * A screen of the app: the fragment that shows it.
 */
public class ScreenBase {
    public static final ScreenBase START = new ScreenBase(StartFragment.class);
    public static final ScreenBase IMAGE = new ScreenBase(ImageFragment.class);

    public final Class<? extends Fragment> fragment;

    public ScreenBase(Class<? extends Fragment> fragment) {
        this.fragment = fragment;
    }
}
