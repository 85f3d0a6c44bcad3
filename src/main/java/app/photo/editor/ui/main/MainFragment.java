/*
 * Builds the main editor screen in code: a bar with eraser and mask check boxes, a row of Move,
 * Add and Save buttons, and optionally a list of layers. Each check box pushes its state to the
 * presenter, and then refresh reads eraserMode and maskMode back, so the boxes show the
 * presenter's values. A RESET command also triggers refresh.
 */
package app.photo.editor.ui.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.sixhandsapps.eraserly.MainActivity;
import com.sixhandsapps.eraserly.R;

import app.editor.EditorPresenter;
import app.photo.core.commands.Commands;
import app.photo.core.commands.base.ActionHandler;
import app.photo.core.commands.base.Command;
import app.photo.core.layers.StrokeSettings;
import app.photo.core.screens.ScreenBase;

/**
 * The main screen: the eraser and mask toggles, move, add, save, and the list of layers.
 */
public class MainFragment extends Fragment implements ActionHandler {
    public EditorPresenter editor;
    public CheckBox eraser, mask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter comes from the hosting activity and is kept for the click handlers and for
        // refresh.
        editor = ((MainActivity) requireActivity()).editor;
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(getContext());
        LinearLayout actions = new LinearLayout(getContext());
        bar.setBackgroundColor(0xFFFFFFFF);
        actions.setBackgroundColor(0xFFFFFFFF);
        root.addView(bar);
        root.addView(actions);
        eraser = new CheckBox(getContext());
        eraser.setText(R.string.eraser);
        eraser.setOnClickListener(v -> {
            // Calling refresh after this shows both modes as the presenter now holds them, not
            // only this box's click.
            editor.setEraserMode(eraser.isChecked());
            refresh();
        });
        mask = new CheckBox(getContext());
        mask.setText(R.string.mask);
        mask.setOnClickListener(v -> {
            editor.setMaskMode(mask.isChecked());
            refresh();
        });
        bar.addView(eraser);
        bar.addView(mask);
        addButton(actions, R.string.move, v -> editor.resetModes());
        // Add goes back to the start screen to pick another image.
        addButton(actions, R.string.add, v -> editor.getRouter().showScreen(ScreenBase.START));
        addButton(actions, R.string.save, v -> save());
        // The layer list appears only when the autoOpenLayerList setting is true, which it is not
        // if never written. The list is built once here, when the view is created.
        if (editor.settings.getBoolean("autoOpenLayerList")) {
            for (StrokeSettings layer : editor.canvasController.layers) {
                TextView item = new TextView(getContext());
                // index is zero-based, so the first layer shows as 1.
                item.setText(getString(R.string.layer, layer.index + 1));
                item.setBackgroundColor(layer.selected ? 0xFFBBDEFB : 0xFFFFFFFF);
                root.addView(item);
            }
        }
        // refresh needs both check boxes, so it runs after they are made.
        refresh();
        return root;
    }

    private void addButton(LinearLayout bar, int text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        bar.addView(button);
    }

    /** Saves, or first asks for storage while it may not be written. */
    public void save() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Without write permission, the permission request goes out as a command on the
            // calling thread and nothing is saved.
            editor.sendCommand(new Command("requestPermissions", Command.Thread.CURRENT));
        } else {
            editor.showSavingProgress();
        }
    }

    /**
     * Reads both modes from the presenter; the view must already be built.
     */
    public void refresh() {
        eraser.setChecked(editor.eraserMode);
        mask.setChecked(editor.maskMode);
    }

    @Override
    public void onCommand(Command command) {
        // Commands are matched by name, so any command named like RESET refreshes the boxes,
        // whatever its instance.
        if (command.name.equals(Commands.RESET.name)) {
            refresh();
        }
    }
}
