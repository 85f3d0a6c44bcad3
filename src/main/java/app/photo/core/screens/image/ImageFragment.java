/*
 * Builds its view in code: a Load button over an image view that fills the rest of the space. The
 * editor comes from the hosting activity. The editor's current image decides both whether Load is
 * enabled and what the image view shows.
 */
package app.photo.core.screens.image;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.sixhandsapps.eraserly.MainActivity;
import com.sixhandsapps.eraserly.R;

import app.photo.core.Editor;
import app.photo.core.model.ImageInfo;

/**
 * The image screen: shows the current image; Load takes it whole as a layer.
 */
public class ImageFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hosting activity must be MainActivity, or the cast throws.
        Editor editor = ((MainActivity) requireActivity()).editor;
        ImageInfo image = editor.getCurrentImage();
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFF202020);
        Button load = new Button(getContext());
        load.setText(R.string.load);
        // an image already loaded is gone from here
        load.setEnabled(image != null);
        // A rectangle from 0 to 1 on both axes asks for the whole image.
        load.setOnClickListener(v -> editor.loadImageRegion(new RectF(0, 0, 1, 1)));
        root.addView(load);
        ImageView view = new ImageView(getContext());
        // Height 0 with weight 1 gives the image view all the space left under the button.
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (image != null) {
            // Glide loads the URI in the background and ties the request to this fragment's
            // lifecycle.
            Glide.with(this).load(image.uri).into(view);
        }
        return root;
    }
}
