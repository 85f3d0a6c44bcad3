/*
 * A manual driver run as a Robolectric test. It launches MainActivity with an optional VIEW or
 * SEND intent and acts as the device by driving the renderer's surface and frame callbacks. It
 * then replays a list of taps, answers file pickers and grants the permissions asked for. Finally
 * it prints the resulting screen, visible texts, toast and saved files, and writes a picture of
 * the window.
 */
package com.sixhandsapps.eraserly;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: starts the app under Robolectric and plays the host's part. -Dimage=FILE hands an
 * image in by VIEW (-Daction=SEND by SEND), -Dpick=FILE,... answers the system picker in turn,
 * -Dtap=LABEL,... taps the buttons with those labels in order (back: the back key), -Dpng=FILE takes the window's
 * picture (target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private MainActivity activity;

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // An empty image property means a plain launch with no data.
        String image = System.getProperty("image", "");
        if (!image.isEmpty()) {
            Uri uri = Uri.fromFile(new File(image).getAbsoluteFile());
            if (System.getProperty("action", "VIEW").equals("SEND")) {
                // SEND carries the image as EXTRA_STREAM, while VIEW puts it in the intent's data.
                intent.setAction(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                intent.setAction(Intent.ACTION_VIEW).setDataAndType(uri, "image/*");
            }
        }
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // the device's part: the GL surface comes up, and frames are drawn when asked
        activity.editor.renderer.onSurfaceCreated(null, null);
        // 720x1280 is the surface size for the whole run.
        activity.editor.renderer.onSurfaceChanged(null, 720, 1280);
        settle();
        Deque<String> picks = new ArrayDeque<>(Arrays.asList(System.getProperty("pick", "").split(",")));
        // Splitting an empty property gives one empty string, which this removes; it takes out
        // only the first empty entry.
        picks.remove("");
        for (String label : System.getProperty("tap", "").split(",")) {
            if (label.isEmpty()) {
                continue;
            }
            if (label.equals("back")) {
                System.out.println("back");
                activity.onBackPressed();
                settle();
                continue;
            }
            // Matches a shown TextView whose text equals the trimmed label exactly.
            View button = find(activity.getWindow().getDecorView(), label.trim());
            if (button == null) {
                System.out.println("No button " + label + " on this screen");
                // An unknown label ends the tap sequence, leaving later taps unplayed.
                break;
            }
            System.out.println("tap " + label);
            button.performClick();
            settle();
            // Takes the next activity started for a result, so each picker is answered at most
            // once.
            ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
            // Only GET_CONTENT pickers are answered, each with the next file from the pick list,
            // as RESULT_OK with a file URI.
            if (picker != null && Intent.ACTION_GET_CONTENT.equals(picker.intent.getAction()) && !picks.isEmpty()) {
                String pick = picks.poll();
                System.out.println("picked " + pick);
                shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                        new Intent().setData(Uri.fromFile(new File(pick).getAbsoluteFile())));
                settle();
            }
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            // Grants only a request that is not yet granted. The last request stays recorded, so
            // later taps check it again and skip it.
            if (asked != null && activity.checkSelfPermission(asked.requestedPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
                // the user allows it
                System.out.println("asked for " + asked.requestedPermissions[0] + ": allowed");
                shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            }
        }
        // A finished activity has no screen to report or draw.
        if (activity.isFinishing()) {
            System.out.println("The app closed.");
            return;
        }
        System.out.println("Screen: " + activity.getSupportFragmentManager().findFragmentById(R.id.screenContainer).getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Eraserly");
        // Falling back to an empty array avoids calling listFiles on a missing folder.
        for (File file : saved.exists() ? saved.listFiles() : new File[0]) {
            System.out.println("Saved: " + file);
        }
        View root = activity.getWindow().getDecorView();
        // The picture takes the decor view's laid-out size.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File png = new File(System.getProperty("png", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window: " + png.getAbsolutePath());
    }

    /** Lets the loopers and the decoders run, and draws a frame, until the app is quiet. */
    private void settle() throws InterruptedException {
        // A hundred idle-and-sleep rounds give at least a second for background decoders to post
        // back to the main thread.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One frame is drawn on this thread, then the looper is idled again for anything the frame
        // posted.
        activity.editor.renderer.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String label) {
        // contentEquals compares the label with any CharSequence the view holds, styled text
        // included. isShown also requires every ancestor to be visible.
        if (view instanceof TextView && view.isShown() && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The search runs depth-first in child order, so the first matching view wins when labels
        // repeat.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        // Prints every shown TextView, empty ones included, in the same depth-first order.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
