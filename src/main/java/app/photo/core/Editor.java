/*
 * The services an editor implementation gives to screens, tools and the renderer: routing, undo,
 * settings, shaders, the canvas, purchases, tracking and command sending. Work moves between
 * threads through runOnMainThread and runOnGlThread, and GLES20 drawing such as
 * CanvasController.render needs the GL thread.
 */
package app.photo.core;

import android.content.Context;
import android.graphics.RectF;

import app.editor.ProgressController;
import app.paint.input.ActionKind;
import app.paint.input.PointerEvent;
import app.photo.core.commands.base.Command;
import app.photo.core.effects.EffectProvider;
import app.photo.core.gl.ShaderRegistry;
import app.photo.core.model.ImageInfo;
import app.photo.core.model.ViewTransform;
import app.photo.core.purchase.PurchaseItem;
import app.photo.core.tracking.TrackedEvent;

/**
 * What the screens, tools and renderer ask of the editor.
 */
public interface Editor {
    void requestRender();

    void refreshView();

    Router getRouter();

    UndoStack getUndoStack();

    ImageInfo getCurrentImage();

    Settings getSettings();

    ViewTransform getViewTransform();

    ShaderRegistry getShaders();

    Exporter getExporter();

    Navigator getNavigator();

    boolean isEraserActive();

    void setMaskMode(boolean active);

    void setEraserMode(boolean active);

    void resetModes();

    ToolBase getCanvas();

    EffectProvider getEffectProvider();

    Context getContext();

    boolean isNetworkAvailable();

    String getVersion();

    void onStop();

    ProgressController getProgressController();

    void onStart();

    void onBackPressed();

    Tracker getTracker();

    void track(TrackedEvent event);

    void startPurchase(PurchaseItem item);

    void onItemPurchased(PurchaseItem item);

    void sendCommand(Command command);

    void loadImageRegion(RectF rectangle);

    void openImage(ImageInfo image);

    void runOnMainThread(Runnable runnable);

    void runOnGlThread(Runnable runnable);

    /** Runs a tool's action on the GL thread. */
    default void queueAction(Runnable action) {
        runOnGlThread(action);
    }

    /**
     * Both hooks do nothing unless an implementation overrides them, so callers can notify without
     * checking.
     */
    default void notifyAction(ActionKind kind) {}

    default void notifyPointer(PointerEvent event) {}
}
