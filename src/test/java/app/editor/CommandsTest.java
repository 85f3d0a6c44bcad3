/*
 * Robolectric tests of how the editor routes commands and loading events. The loading overlay
 * nests its show and hide calls and never drops below zero, and commands go to the screen handler,
 * the renderer or the activity. Reset refreshes the main screen's toggles, back walks from the
 * image screen to start and then closes, and network availability follows the connectivity shadow.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.sixhandsapps.eraserly.MainActivity;
import com.sixhandsapps.eraserly.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.photo.core.commands.Commands;
import app.photo.core.commands.ShowLoadingCommand;
import app.photo.core.commands.base.Command;
import app.photo.core.events.loading.HideLoadingEvent;
import app.photo.core.events.loading.ShowLoadingEvent;
import app.photo.core.model.ImageInfo;
import app.photo.core.screens.loading.LoadingFragment;
import app.photo.core.screens.start.StartFragment;
import app.photo.editor.ui.main.MainFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommandsTest {
    /** Runs show, show, hide, hide, hide and checks the overlay after each step. */
    private void checkNesting(MainActivity activity, Runnable show, Runnable hide) {
        // Expected overlay state after each of the five steps. The depth goes 1, 2, 1, 0, and a
        // fifth hide must leave it at 0 with the overlay gone, so extra hides are ignored.
        boolean[] upAfter = {true, true, true, false, false};
        for (int step = 0; step < 5; step++) {
            (step < 2 ? show : hide).run();
            // An always-true condition just drains the main looper once, so the fragment
            // transaction has run before the check.
            EditorTestSupport.idleUntil(() -> true);
            Object overlay = activity.getSupportFragmentManager().findFragmentById(R.id.overlayContainer);
            assertEquals("step " + step, upAfter[step], overlay instanceof LoadingFragment);
        }
        assertEquals(0, activity.editor.loadingDepth);
    }

    @Test
    public void theOverlayNestsByCommands() {
        MainActivity activity = EditorTestSupport.launch();
        checkNesting(activity, () -> activity.editor.sendCommand(new ShowLoadingCommand("Wait")),
                () -> activity.editor.sendCommand(Commands.READY));
    }

    @Test
    public void theOverlayNestsByEvents() {
        MainActivity activity = EditorTestSupport.launch();
        checkNesting(activity, () -> EventBus.getDefault().post(new ShowLoadingEvent("Wait")),
                () -> EventBus.getDefault().post(new HideLoadingEvent()));
    }

    @Test
    public void commandsReachTheActivityTheRendererOrTheScreen() throws Exception {
        MainActivity activity = EditorTestSupport.launch();
        EditorPresenter editor = activity.editor;
        List<Command> received = new ArrayList<>();
        // With a screen handler set, a name that neither the activity nor the renderer claims must
        // end up there, exactly once.
        editor.screenRouter.screenHandler = received::add;
        Command unknown = new Command("somethingElse", Command.Thread.CURRENT);
        editor.sendCommand(unknown);
        assertEquals(List.of(unknown), received);
        // With no screen handler, the same unknown command must be dropped without throwing.
        editor.screenRouter.screenHandler = null;
        editor.sendCommand(unknown);
        editor.sendCommand(new Command("turnOffRendering", Command.Thread.GL));
        assertFalse(editor.renderer.renderingEnabled);
        editor.sendCommand(new Command("requestPermissions", Command.Thread.CURRENT));
        // Any command other than closeApp that reaches the activity triggers a permission request,
        // so a recorded request shows that requestPermissions got there.
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        editor.sendCommand(new Command("closeApp", Command.Thread.MAIN));
        // closeApp is sent for the main thread, so the test waits on the looper instead of
        // checking isFinishing at once.
        EditorTestSupport.idleUntil(activity::isFinishing);
    }

    @Test
    public void resetRefreshesTheMainScreensToggles() throws Exception {
        MainActivity activity = EditorTestSupport.launch();
        EditorTestSupport.loadWhole(activity, 40, 30);
        EditorTestSupport.idleUntil(() -> activity.editor.screenRouter.screenHandler instanceof MainFragment);
        // The flag is set directly, bypassing the toggle, so only the reset can make the checkbox
        // show it.
        activity.editor.eraserMode = true;
        activity.editor.navigator.requestReset();
        EditorTestSupport.idleUntil(() -> true);
        assertTrue(((MainFragment) activity.editor.screenRouter.screenHandler).eraser.isChecked());
    }

    @Test
    public void backGoesFromImageToStartThenCloses() throws Exception {
        MainActivity activity = EditorTestSupport.launch();
        activity.editor.openImage(new ImageInfo("file:///image.png", 30, 20));
        activity.onBackPressed();
        // The first back leaves the image screen for start without closing. The second, from
        // start, finishes the activity.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.screenContainer) instanceof StartFragment);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theNetworkIsAvailableOnlyWhileConnected() {
        MainActivity activity = EditorTestSupport.launch();
        assertTrue(activity.editor.isNetworkAvailable());
        // Robolectric starts with an active, connected network, and clearing it must make the
        // editor report no network.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(activity.editor.isNetworkAvailable());
    }
}
