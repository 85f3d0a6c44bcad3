/*
 * Screen descriptor that wraps a fragment class. MAIN is the shared instance for the main
 * fragment, which the image loader's showMainScreen opens.
 */
package app.editor;

import androidx.fragment.app.Fragment;

import app.photo.core.screens.ScreenBase;
import app.photo.editor.ui.main.MainFragment;

public class FragmentScreen extends ScreenBase {
    public static final FragmentScreen MAIN = new FragmentScreen(MainFragment.class);

    public FragmentScreen(Class<? extends Fragment> fragment) {
        super(fragment);
    }
}
