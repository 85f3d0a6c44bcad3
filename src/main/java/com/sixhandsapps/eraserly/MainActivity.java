/*
 * Creates the editor presenter, registers it on the default event bus, and forwards back presses
 * and start and stop to it. It also handles the commands the editor passes up: closing the app, or
 * asking for storage permission.
 */
package com.sixhandsapps.eraserly;

import android.Manifest;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;

import app.editor.EditorPresenter;
import app.photo.core.commands.base.ActionHandler;
import app.photo.core.commands.base.Command;

/**
 * The launcher: sets up the editor and carries out the commands that only the activity can.
 */
public class MainActivity extends FragmentActivity implements ActionHandler {
    public EditorPresenter editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved state means nothing the framework saved, such as
        // fragments, is restored when the activity is recreated.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        // Set before the presenter is built, so anything that injects from App.component during
        // setup receives this activity.
        App.component.activity = this;
        editor = new EditorPresenter();
        editor.actionHandler = this;
        EventBus.getDefault().register(editor);
    }

    @Override
    public void onCommand(Command command) {
        // Any command other than closeApp asks for write access to external storage, with request
        // code 1. command.name must not be null.
        if (command.name.equals("closeApp")) {
            finish();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onBackPressed() {
        editor.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        editor.onStart();
    }

    @Override
    protected void onStop() {
        editor.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(editor);
        super.onDestroy();
    }
}
