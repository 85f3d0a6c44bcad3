/*
 * Shows app screens and an overlay as fragments in two containers of the activity. showScreen
 * appends the screen to history and shows it. onBackPressed pops history and re-shows the new last
 * entry without adding it again, or sends closeApp once one screen is left. After each show,
 * screenHandler points at the shown fragment if that fragment takes commands.
 */
package app.editor;

import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.sixhandsapps.eraserly.App;
import com.sixhandsapps.eraserly.MainActivity;
import com.sixhandsapps.eraserly.R;

import java.util.ArrayList;
import java.util.List;

import app.photo.core.Router;
import app.photo.core.commands.base.ActionHandler;
import app.photo.core.commands.base.Command;
import app.photo.core.screens.ScreenBase;

/**
 * Puts screens in the screen container and the overlay in the overlay container, and keeps the
 * screens shown for back.
 */
public class ScreenRouter implements Router {
    public FragmentActivity activity;
    /** The shown screen, when it takes commands. */
    public ActionHandler screenHandler;
    /**
     * The last entry is the screen on show; entries are added only by showScreen.
     */
    public final List<ScreenBase> history = new ArrayList<>();

    public ScreenRouter() {
        App.component.inject(this);
    }

    @Override
    public void showScreen(ScreenBase screen) {
        history.add(screen);
        show(screen);
    }

    private void show(ScreenBase screen) {
        FragmentManager fragments = activity.getSupportFragmentManager();
        // commitNow runs the replace at once, so the lookup just below already finds the new
        // fragment; allowing state loss lets it run after the activity has saved its state.
        fragments.beginTransaction().replace(R.id.screenContainer, screen.fragment, null)
                .commitNowAllowingStateLoss();
        Fragment shown = fragments.findFragmentById(R.id.screenContainer);
        screenHandler = shown instanceof ActionHandler ? (ActionHandler) shown : null;
    }

    /** Shows the fragment over the screens, or removes the overlay for null. */
    public void showOverlay(Fragment fragment) {
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment shown = fragments.findFragmentById(R.id.overlayContainer);
        // Null with no overlay shown does nothing.
        if (fragment != null) {
            fragments.beginTransaction().replace(R.id.overlayContainer, fragment).commitNowAllowingStateLoss();
        } else if (shown != null) {
            fragments.beginTransaction().remove(shown).commitNowAllowingStateLoss();
        }
    }

    /** Goes to the previous screen; on the first one the app closes. */
    public void onBackPressed() {
        // Example: with history A, B, C, back leaves A, B and shows B; with only A left, or none,
        // the editor gets closeApp instead.
        if (history.size() > 1) {
            history.remove(history.size() - 1);
            show(history.get(history.size() - 1));
        } else {
            ((MainActivity) activity).editor.sendCommand(new Command("closeApp", Command.Thread.CURRENT));
        }
    }

    public void showLoadError() {
        Toast.makeText(activity, R.string.loadError, Toast.LENGTH_SHORT).show();
    }
}
