/*
 * Shows a single full-size TextView as the overlay, with its text read from the fragment
 * arguments.
 */
package app.photo.core.screens.loading;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The loading overlay: a dimmed screen with the "loadingMsg" argument, taking the touches.
 */
public class LoadingFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView message = new TextView(getContext());
        // requireArguments throws when the fragment has no arguments; a missing key shows empty
        // text.
        message.setText(requireArguments().getString("loadingMsg"));
        message.setTextColor(Color.WHITE);
        message.setBackgroundColor(0xAA000000);
        message.setGravity(Gravity.CENTER);
        // Being clickable, the view consumes touches, so the views beneath can't be used while it
        // shows.
        message.setClickable(true);
        return message;
    }
}
