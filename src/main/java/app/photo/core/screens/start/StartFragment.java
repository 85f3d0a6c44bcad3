/*
 * Opens the system content picker for any image. On a result, it reads only the image's size and
 * hands the URI and size to the editor. No pixels are decoded here.
 */
package app.photo.core.screens.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.sixhandsapps.eraserly.MainActivity;
import com.sixhandsapps.eraserly.R;

import java.io.IOException;
import java.io.InputStream;

import app.photo.core.model.ImageInfo;

/**
 * The start screen: the user picks an image with the system picker, and the editor opens it.
 */
public class StartFragment extends Fragment {
    /**
     * The request code that ties the picker's result back to this fragment.
     */
    public static final int PICK_IMAGE = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setGravity(Gravity.CENTER);
        Button open = new Button(getContext());
        open.setText(R.string.open);
        open.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE));
        root.addView(open);
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The activity is cast before any check, so the host must be MainActivity even for results
        // that are ignored.
        MainActivity activity = (MainActivity) requireActivity();
        // Cancelled picks, other request codes and results without a URI are ignored.
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding only the bounds fills outWidth and outHeight and returns no bitmap. If the
        // stream can't be decoded, both are -1.
        options.inJustDecodeBounds = true;
        try (InputStream stream = activity.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(stream, null, options);
        } catch (IOException e) {
            // A URI that can't be opened shows the load error and opens nothing.
            activity.editor.screenRouter.showLoadError();
            return;
        }
        // The URI is passed as a string; the width and height come from the bounds decode above.
        activity.editor.openImage(new ImageInfo(uri.toString(), options.outWidth, options.outHeight));
    }
}
