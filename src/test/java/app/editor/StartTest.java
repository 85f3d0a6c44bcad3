/*
 * Checks which screen comes first for a plain launch, for a VIEW intent of a readable image, and
 * for a VIEW intent naming a missing file.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sixhandsapps.eraserly.MainActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.photo.core.screens.ScreenBase;
import app.photo.core.screens.image.ImageFragment;
import app.photo.core.screens.start.StartFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void plainLaunchShowsStart() {
        MainActivity activity = EditorTestSupport.launch();
        assertEquals(ScreenBase.START, activity.editor.screenRouter.history.get(0));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(com.sixhandsapps.eraserly.R.id.screenContainer) instanceof StartFragment);
    }

    @Test
    public void viewOfAnImageShowsItOnImage() throws Exception {
        // A 300x200 JPEG opened by VIEW must land on the image screen, with its real dimensions as
        // the current image.
        MainActivity activity = EditorTestSupport.launch(EditorTestSupport.view(EditorTestSupport.image(300, 200)));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(com.sixhandsapps.eraserly.R.id.screenContainer) instanceof ImageFragment);
        assertEquals(300, activity.editor.getCurrentImage().width);
        assertEquals(200, activity.editor.getCurrentImage().height);
    }

    @Test
    public void viewOfAMissingFileFallsBackToStart() {
        // A missing file must not leave the app on an empty image screen: the router starts at
        // START and there is no current image.
        MainActivity activity = EditorTestSupport.launch(EditorTestSupport.view(new File("/nonexistent/image.png")));
        assertEquals(ScreenBase.START, activity.editor.screenRouter.history.get(0));
        assertEquals(null, activity.editor.getCurrentImage());
    }
}
