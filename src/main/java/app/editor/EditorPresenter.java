/*
 * Central editor object. It builds the GL surface, touch routing and controllers, picks the first
 * screen from the launching intent, and answers the Editor interface with those parts. Commands
 * enter through sendCommand, which routes each one to the main looper, the GL thread or the
 * current thread. They end in handleCommand, which deals with loading, rendering and app-level
 * commands and passes the rest to the active screen. initialize must run before the mode switches
 * or image loading, since it creates the shaders, canvas controller and touch handlers those use.
 * A nesting counter, shared by commands and bus events, keeps one loading overlay up while any
 * request is open.
 */
package app.editor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.transition.Transition;

import com.sixhandsapps.eraserly.App;
import com.sixhandsapps.eraserly.R;

import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.photo.core.Editor;
import app.photo.core.EditorDefaults;
import app.photo.core.Exporter;
import app.photo.core.ImageRequest;
import app.photo.core.Navigator;
import app.photo.core.RawResources;
import app.photo.core.Router;
import app.photo.core.SaveImageTask;
import app.photo.core.Settings;
import app.photo.core.ToolBase;
import app.photo.core.TouchGestures;
import app.photo.core.TouchListener;
import app.photo.core.Tracker;
import app.photo.core.UndoStack;
import app.photo.core.commands.Commands;
import app.photo.core.commands.ShowLoadingCommand;
import app.photo.core.commands.base.ActionHandler;
import app.photo.core.commands.base.Command;
import app.photo.core.commands.base.EmptyLoadingCommand;
import app.photo.core.effects.Effect;
import app.photo.core.effects.EffectProvider;
import app.paint.eraser.BrushState;
import app.paint.eraser.EraserTouchHandler;
import app.photo.core.effects.eraser.MaskLayerEffect;
import app.photo.core.events.loading.HideLoadingEvent;
import app.photo.core.events.loading.ShowLoadingEvent;
import app.photo.core.gl.FramebufferFactory;
import app.photo.core.gl.ShaderProgram;
import app.photo.core.gl.ShaderRegistry;
import app.photo.core.gl.Texture;
import app.photo.core.gl.math.Matrix4;
import app.photo.core.layers.ImageStrokeSettings;
import app.photo.core.layers.LayerState;
import app.photo.core.layers.StrokeSettings;
import app.photo.core.model.ImageInfo;
import app.photo.core.model.ViewTransform;
import app.photo.core.purchase.PurchaseItem;
import app.photo.core.render.EditorRenderHelper;
import app.photo.core.render.GlRenderer;
import app.photo.core.render.RendererListener;
import app.photo.core.screens.ScreenBase;
import app.photo.core.screens.loading.LoadingFragment;
import app.photo.core.shapes.Shapes;
import app.photo.core.tracking.TrackedEvent;
import app.photo.editor.commands.EditorCommands;

public class EditorPresenter implements Editor, RendererListener {
    public EffectProvider effectProvider;
    public CanvasController canvasController;
    public TouchListener touchController;
    public FragmentActivity activity;

    public ActionHandler actionHandler;

    public GlRenderer renderer;
    public GLSurfaceView glView;

    public UndoStackImpl undoHistory = new UndoStackImpl();
    public ImageInfo currentImage;

    public EffectShaderRegistry shaderRegistry;
    public ShaderProgram shapeProgram, transparentProgram;
    public MaskLayerEffect maskLayerEffect;
    public EraserTouchHandler eraserLayerEffect;
    public Texture brushTexture;

    public Handler mainHandler;
    public ProgressController progressController;
    public ExportController exportController;
    public EditorNavigator navigator;
    public EraserlySettings settings;
    public ScreenRouter screenRouter;

    /**
     * After any of setMaskMode, setEraserMode or resetModes, at most one of eraserMode and
     * maskMode is true, because each setter clears the other flag and resetModes clears both.
     * setEffectLayer reads these flags to pick the handler that receives a layer.
     */
    public boolean eraserMode = false;
    public boolean maskMode = false;
    public LayerState layerState;

    /**
     * Count of show-loading requests not yet matched by a hide. The overlay exists only while this
     * is above zero, and every decrement checks for a positive value first, so it never goes
     * negative.
     */
    public int loadingDepth = 0;

    public EditorPresenter() {
        // LayerState is built before injection and is handed this presenter, not any injected
        // part.
        layerState = new LayerState(this);
        // The rest of the constructor reads activity right after this call, and nothing here
        // assigns it, so injection has to supply it first.
        App.component.inject(this);
        // Bound to the main looper, so runnables posted through it run on the UI thread whichever
        // thread posts them.
        mainHandler = new Handler(Looper.getMainLooper());
        settings = new EraserlySettings(activity);
        renderer = new GlRenderer();
        renderer.editor = this;
        renderer.rendererListener = this;
        glView = activity.findViewById(R.id.glView);
        glView.setVisibility(View.VISIBLE);
        // GLSurfaceView needs the client version set before setRenderer and the render mode set
        // after it, so moving these calls makes the view fail at runtime.
        glView.setEGLContextClientVersion(3);
        // Asks the view to keep the GL context across a pause, so programs and textures made in
        // initialize can survive a pause where the device allows it.
        glView.setPreserveEGLContextOnPause(true);
        glView.setRenderer(renderer);
        // Frames are drawn only on request, so every change that should reach the screen must be
        // followed by requestRender or refreshView.
        glView.setRenderMode( GLSurfaceView.RENDERMODE_WHEN_DIRTY );
        touchController = new TouchListener();
        glView.setOnTouchListener(touchController);
        progressController = new ProgressController(activity);
        exportController = new ExportController(activity);
        navigator = new EditorNavigator(this);
        screenRouter = new ScreenRouter();
        // Stays false unless the intent yields a readable image, in which case the start screen is
        // skipped.
        boolean screenChanged = false;

        Intent intent = activity.getIntent();
        String action = intent.getAction();
        // Only view and send intents can carry an image. Any other launch, including one with no
        // action, falls through to the start screen.
        if (action != null &&
                (action.equals(Intent.ACTION_VIEW) ||
                        action.equals(Intent.ACTION_SEND))) {
            Uri uri = null;
            switch (action) {
                case Intent.ACTION_VIEW:
                    uri = intent.getData();
                    break;
                case Intent.ACTION_SEND:
                    // A send intent carries the image as a stream extra rather than as the
                    // intent's data.
                    uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    break;
            }
            if (uri != null) {
                // read only the image bounds of the incoming uri
                Size size = null;
                // try-with-resources closes the stream whether decoding succeeds or throws.
                try (InputStream stream = activity.getContentResolver().openInputStream(uri)) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, decodeStream returns no bitmap and only fills
                    // outWidth and outHeight, so no pixels are loaded here.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(stream, null, options);
                    size = new Size(options.outWidth, options.outHeight);
                } catch (IOException e) {
                    // the image can't be opened, so the start screen is shown
                }
                if (size != null) {
                    // Only the uri string and the size are kept. loadImageRegion later fetches
                    // pixels from this uri and scales its rectangle by this width and height.
                    currentImage = new ImageInfo(uri.toString(), size.getWidth(), size.getHeight());
                    screenRouter.showScreen(ScreenBase.IMAGE);
                    screenChanged = true;
                }
            }
        }
        if (!screenChanged) {
            screenRouter.showScreen(ScreenBase.START);
        }
    }

    @Override
    public void requestRender() {
        glView.requestRender();
    }

    /**
     * Same effect as requestRender: both only mark the surface dirty, and the frame is drawn later
     * on the GL thread.
     */
    @Override
    public void refreshView() {
        glView.requestRender();
    }

    @Override
    public Router getRouter() {
        return screenRouter;
    }

    @Override
    public UndoStack getUndoStack() {
        return undoHistory;
    }

    @Override
    public ImageInfo getCurrentImage() {
        return currentImage;
    }

    @Override
    public Settings getSettings() {
        return settings;
    }

    @Override
    public ViewTransform getViewTransform() {
        return renderer.viewTransform;
    }

    @Override
    public ShaderRegistry getShaders() {
        return shaderRegistry;
    }

    @Override
    public Exporter getExporter() {
        return exportController;
    }

    @Override
    public Navigator getNavigator() {
        return navigator;
    }

    @Override
    public boolean isEraserActive() {
        return eraserMode;
    }

    /**
     * Releases every layer before clearing the lists, then drops the canvas-sized buffers. With
     * the list empty, the next image loaded by loadImageRegion counts as the first layer and sets
     * the canvas size and buffers again. exportMode is cleared directly, not through
     * setExportMode.
     */
    public void resetLayers() {
        CanvasController controller = canvasController;
        for (StrokeSettings layer : controller.layers) {
            layer.release();
        }
        controller.layers.clear();
        controller.layerCache.clear();
        controller.tempBuffer = null;
        controller.maskBuffer = null;
        controller.resultBuffer = null;
        controller.exportMode = false;
    }

    @Override
    public void setMaskMode(boolean active) {
        StrokeSettings target = canvasController.activeLayer;
        TouchGestures gestures;
        if (active) {
            // Needs an active layer whose "eraserEffect" entry is a BrushState. loadImageRegion's
            // callback stores such an entry on each new layer when its config describes one.
            BrushState brushState = (BrushState)target.effects.get("eraserEffect");
            // Only one handler holds the brush at a time: the eraser handler loses it before the
            // mask handler gets it.
            eraserLayerEffect.brush = null;
            maskLayerEffect.brush = brushState;
            // Unlike setEraserMode, turning mask mode on also sends RESET.
            sendCommand(EditorCommands.RESET);
            gestures = maskLayerEffect;
        }
        else {
            maskLayerEffect.brush = null;
            layerState.layer = target;
            sendCommand(EditorCommands.RESET);
            gestures = layerState;
        }
        // Both branches finish with eraserMode off, so turning mask mode off leaves no mode
        // active.
        maskMode = active;
        eraserMode = false;
        // The chosen object becomes the only receiver of touches from the GL view.
        touchController.setHandler(gestures);
    }

    @Override
    public void setEraserMode(boolean active) {
        StrokeSettings target = canvasController.activeLayer;
        TouchGestures gestures = null;
        if (active) {
            BrushState brushState = (BrushState)target.effects.get("eraserEffect");
            maskLayerEffect.brush = null;
            eraserLayerEffect.brush = brushState;
            gestures = eraserLayerEffect;
        }
        else {
            // Turning the eraser off gives touches back to layerState aimed at the active layer,
            // the same state that resetModes restores.
            eraserLayerEffect.brush = null;
            layerState.layer = target;
            sendCommand(EditorCommands.RESET);
            gestures = layerState;
        }
        eraserMode = active;
        maskMode = false;
        touchController.setHandler(gestures);
    }

    @Override
    public void resetModes() {
        eraserMode = false;
        maskMode = false;
        maskLayerEffect.brush = null;
        eraserLayerEffect.brush = null;
        sendCommand(EditorCommands.RESET);
        // layerState is pointed at the current layer before it gets the touches, so gestures act
        // on the selected layer and not on a stale one.
        layerState.layer = canvasController.activeLayer;
        touchController.setHandler(layerState);
    }

    @Override
    public ToolBase getCanvas() {
        return canvasController;
    }

    @Override
    public EffectProvider getEffectProvider() {
        return effectProvider;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    public String getVersion() {
        return "1.103";
    }

    @Override
    public void onStop() {}

    @Override
    public ProgressController getProgressController() {
        return progressController;
    }

    @Override
    public void onStart() {}

    @Override
    public void onBackPressed() {
        screenRouter.onBackPressed();
    }

    /**
     * The tracking and purchase methods all delegate to EditorDefaults, passing this presenter as
     * the editor.
     */
    @Override
    public Tracker getTracker() {
        return EditorDefaults.getTracker(this);
    }

    @Override
    public void track(TrackedEvent event) {
        EditorDefaults.track(this, event);
    }

    @Override
    public void startPurchase(PurchaseItem item) {
        EditorDefaults.startPurchase(this, item);
    }

    @Override
    public void onItemPurchased(PurchaseItem item) {
        EditorDefaults.onItemPurchased(this, item);
    }

    /**
     * Bus counterpart of the hideLoading command, run on the main thread. Both decrement the same
     * counter, so a show from either path can be closed by the other.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideLoadingEvent(HideLoadingEvent event) {
        if (loadingDepth > 0) {
            loadingDepth--;
            if (loadingDepth == 0) {
                screenRouter.showOverlay(null);
            }
        }
    }

    /**
     * Bus counterpart of the showLoading command, sharing its nesting counter and its single
     * overlay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowLoadingEvent(ShowLoadingEvent event) {
        showLoading(event.message);
    }

    @Override
    public void initialize() {
        // The loading overlay is requested before any setup work. READY is sent only at the end,
        // after every part below exists.
        sendCommand(new ShowLoadingCommand(activity.getString(R.string.initializingEffects)));
        shaderRegistry = new EffectShaderRegistry();

        // Both shader source sets are loaded before any program is built from the shaders they
        // name.
        shaderRegistry.loadShaderSource(activity, GLES20.GL_VERTEX_SHADER, RawResources.vertex_shaders_core);
        shaderRegistry.loadShaderSource(activity, GLES20.GL_FRAGMENT_SHADER, RawResources.fragment_shaders_core);

        // Each createProgram call takes a program name, a vertex shader name and a fragment shader
        // name, then attribute names and uniform names. drawBackground later looks uniforms up by
        // these same strings.
        shaderRegistry.createProgram("shapeTexturing", "textured_shape_vs", "textured_shape_fs",
                new String[]{"a_Position", "a_TexCoord"},
                new String[]{"u_ProjM", "u_ModelM", "u_Texture", "u_Opacity"});

        shaderRegistry.createProgram("fastBlur", "shape_vs",  "fast_blur_fs",
                new String[]{"a_Position"},
                new String[]{"u_ProjM", "u_ModelM", "u_Texture", "u_Resolution", "u_Direction", "u_Type"});

        shaderRegistry.createProgram("overlay", "textured_shape_vs", "overlay_fs",
                new String[]{"a_Position", "a_TexCoord"},
                new String[]{"u_ProjM", "u_ModelM", "u_Mask", "u_InterMask", "u_ApplyInterMask", "u_Restore",
                        "u_InterMaskAlpha", "u_Color"});

        shaderRegistry.createProgram("eraserMaskApply", "textured_shape_vs", "eraser_mask_apply_fs",
                new String[]{"a_Position", "a_TexCoord"},
                new String[]{"u_ProjM", "u_ModelM", "u_Image", "u_Mask", "u_InterMask", "u_ApplyInterMask", "u_Restore",
                        "u_InterMaskAlpha"});

        shaderRegistry.createProgram("red", "textured_shape_vs", "red_fs",
                new String[]{"a_Position", "a_TexCoord"},
                new String[]{"u_ProjM", "u_ModelM", "u_Texture", "u_Alpha", "u_Pow"});

        shaderRegistry.createProgram("solidEraserBrush", "shape_vs", "solid_eraser_brush_fs",
                new String[]{"a_Position"},
                new String[]{"u_ProjM", "u_ModelM"});

        shaderRegistry.createProgram("transparentBG", "shape_vs", "transparent_bg_fs",
                new String[]{"a_Position"},
                new String[]{"u_ProjM", "u_ModelM", "u_Resolution", "u_Scale"});

        shaderRegistry.createProgram("maskMerge", "textured_shape_vs", "mask_merge_fs",
                new String[]{"a_Position", "a_TexCoord"},
                new String[]{"u_ProjM", "u_ModelM", "u_SrcMask", "u_DstMask"});

        // Order matters: the provider needs the registry, the canvas controller needs the
        // provider, and the two cached programs below need their names already registered.
        effectProvider = new EraserEffectProvider(shaderRegistry);
        canvasController = new CanvasController(this, effectProvider);
        canvasController.setInitListener(new CanvasInitListener(this));
        // Cached so drawBackground can use these two programs without a map lookup each time.
        shapeProgram = shaderRegistry.programs.get("shapeTexturing");
        transparentProgram = shaderRegistry.programs.get("transparentBG");
        renderer.canvas = canvasController;
        // Sets the same centering flag that the centerImage command sets.
        renderer.centerRequested = true;
        Bitmap softRadialBrush = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.soft_radial_brush);
        // One soft brush texture is made here, and every image layer loaded later shares it.
        brushTexture = new Texture(softRadialBrush);
        // The touch handlers are created last. The mode switches and setEffectLayer dereference
        // them, so those must not run before initialize.
        eraserLayerEffect = new EraserTouchHandler(this);
        maskLayerEffect = new MaskLayerEffect(this);
        sendCommand(Commands.READY);
    }

    @Override
    public void sendCommand(Command command) {
        // MAIN commands are always posted, so they run later even when sent from the main thread.
        // GL commands run at once if the caller has a current EGL context, and are queued on the
        // view otherwise. Any other thread value is handled synchronously here.
        switch (command.thread) {
            case MAIN:
                mainHandler.post(new DeferredCommandRunnable(this, command));
                break;
            case GL:
                runOnGlThread(new CommandRunnable(this, command));
                break;
            default:
                handleCommand(command);
                break;
        }
    }

    /**
     * Handles the command at once on the calling thread, skipping sendCommand's routing.
     * dispatchDeferredCommand does exactly the same.
     */
    public void dispatchCommand(Command command) {
        handleCommand(command);
    }

    public void dispatchDeferredCommand(Command command) { handleCommand(command); }

    public final void handleCommand(Command command) {
        // Commands are matched by their name string, not by their class.
        switch (command.name) {
            case "hideLoading":
                // Decrements only when positive, so an extra hide is ignored. The overlay is
                // removed only by the hide that brings the count to zero.
                if (loadingDepth > 0 && --loadingDepth == 0) {
                    screenRouter.showOverlay(null);
                }
                break;
            case "showLoading":
                // An EmptyLoadingCommand gives an empty message. Any other command named
                // showLoading has to be a ShowLoadingCommand for this cast.
                String msg = (command instanceof EmptyLoadingCommand) ? ""
                        : ((ShowLoadingCommand)command).message;
                showLoading(msg);
                break;
            case "turnOnRendering":
                // In dirty-only mode the flag alone changes nothing on screen, so a frame is
                // requested to apply it.
                renderer.renderingEnabled = true;
                glView.requestRender();
                break;
            case "turnOffRendering":
                renderer.renderingEnabled = false;
                glView.requestRender();
                break;
            case "closeApp":
            case "requestPermissions":
                // Closing the app and asking for permissions are passed to the activity-side
                // handler, not to the screen.
                actionHandler.onCommand(command);
                break;
            case "centerImage":
                renderer.centerRequested = true;
                glView.requestRender();
                break;
            default:
                // Anything not handled above goes to the active screen's handler, and is dropped
                // when no screen handler is set.
                if (screenRouter.screenHandler != null) {
                    screenRouter.screenHandler.onCommand(command);
                }
                break;
        }
    }

    public final void showLoading(String message) {
        // Only the first request builds the overlay, so its message is the one shown, and nested
        // requests just count. Example: show A then show B leaves depth 2 with A on screen; one
        // hide leaves depth 1 and the overlay; a second hide reaches 0 and removes it.
        if (loadingDepth == 0) {
            loadingDepth = 1;

            Fragment fragment = new LoadingFragment();
            Bundle args = new Bundle();
            args.putString("loadingMsg", message);
            fragment.setArguments(args);
            screenRouter.showOverlay(fragment);
        }
        else {
            loadingDepth++;
        }
    }

    public void showSavedToast() {
        Toast.makeText(activity, R.string.saved, Toast.LENGTH_SHORT).show();
    }

    public void showSavingProgress() {
        // The overlay is requested before the save work is queued for the GL thread.
        sendCommand(new ShowLoadingCommand(activity.getString(R.string.saving)));
        runOnGlThread(new SavedRunnable(this));
    }

    public void saveImage() {
        CanvasController engine = canvasController;
        // The current export mode is saved and then restored, so saving leaves the canvas in
        // whatever mode it was in.
        boolean restoreRendering = engine.exportMode;
        engine.setExportMode(true);
        engine.render();
        // The read must come before the mode is restored, since it takes whatever the export
        // render left in resultBuffer.
        Bitmap bitmapToSave = engine.resultBuffer.readBitmap();
        engine.setExportMode(restoreRendering);

        // Writing runs on a new plain thread, not the GL or main thread. The last string is "er"
        // plus the millisecond clock, so two saves get distinct strings unless made within the
        // same millisecond. SaveSuccess carries this presenter for the completion callback.
        SaveImageTask task = new SaveImageTask(activity, bitmapToSave,
                "Eraserly",
                "er" + System.currentTimeMillis(),
                new SaveSuccess(this));
        new Thread(task).start();
    }

    public void onSaveFinished() {
        sendCommand(Commands.READY);
        // Toasts need a looper thread, so the toast is posted to the main handler rather than
        // shown from the thread that finished the save.
        mainHandler.post(new SavedToastRunnable(this));
    }

    @Override
    public void loadImageRegion(final RectF rectangle) {
        // currentImage must be set, by openImage or the launching intent. The rectangle is taken
        // as fractions of the full image: for a 4000 by 3000 image, a rectangle of width 0.5 and
        // height 1 gives a target of 2000 by 3000.
        int width = (int) (rectangle.width() * currentImage.width);
        int height = (int) (rectangle.height() * currentImage.height);
        // keep the loaded region within 1920 px on each side
        int maxDim = 1920;
        if (width > maxDim || height > maxDim) {
            // The smaller ratio is used so both sides fit and the aspect ratio is kept: 2000 by
            // 3000 gives min(0.96, 0.64) = 0.64, and so a 1280 by 1920 target. The int casts can
            // drop a fraction of a pixel.
            float factor = Math.min((float) maxDim / width, (float) maxDim / height);
            width = (int)(width * factor);
            height = (int)(height * factor);
        }

        // BUSY goes straight to handleCommand on the calling thread instead of through
        // sendCommand's routing.
        handleCommand(Commands.BUSY);
        RequestBuilder<Bitmap> request = Glide.with(activity).asBitmap();
        request.load(currentImage.uri);
        // ImageRequest receives the fractional rectangle, while the target receives the capped
        // pixel size.
        request.transform(new ImageRequest(rectangle))
                .into(new ImageTarget(width, height) {
                    public void onBitmapReady(Bitmap bitmap) {
                        CanvasController engine = canvasController;
                        StrokeSettings layer = new ImageStrokeSettings(new Texture(bitmap), engine.layerResources);
                        // A new layer's index is the list size before it is added, so indices run
                        // 0, 1, 2 in load order.
                        layer.index = engine.layers.size();

                        // Only one layer stays selected: the previous active layer is unmarked
                        // before the new one is marked.
                        if (engine.activeLayer != null) {
                            engine.activeLayer.selected = false;
                        }
                        engine.activeLayer = layer;
                        layer.selected = true;
                        engine.layers.add(layer);
                        // The first layer fixes the canvas. Its size becomes the canvas size, the
                        // projection maps canvas pixels, and the result, mask and temp buffers
                        // come from its framebuffer factory. Later layers reuse all of these.
                        if (engine.layers.size() == 1) {
                            engine.canvasWidth = engine.activeLayer.width;
                            engine.canvasHeight = engine.activeLayer.height;
                            engine.activeLayer.needsLayout = false;
                            engine.activeLayer.transform.setCenter(engine.canvasWidth / 2f, engine.canvasHeight / 2f);
                            engine.projection = Matrix4.ortho(
                                    0, engine.canvasWidth,
                                    0, engine.canvasHeight,
                                    0, 1);
                            FramebufferFactory framebufferFactory = engine.activeLayer.framebufferFactory;
                            engine.resultBuffer = framebufferFactory.create();
                            engine.maskBuffer = framebufferFactory.create();
                            engine.tempBuffer = framebufferFactory.create();
                        } else {
                            int layerWidth = engine.activeLayer.width;
                            int layerHeight = engine.activeLayer.height;
                            // Later layers are fitted inside the canvas by the smaller ratio and
                            // centred. Example: a 960 by 960 layer on a 1920 by 1440 canvas gets
                            // min(2, 1.5) = 1.5 and centre (960, 720).
                            float scaleX = engine.canvasWidth / (float)layerWidth;
                            float scaleY = engine.canvasHeight / (float)layerHeight;
                            float scale = Math.min(scaleX, scaleY);
                            ViewTransform transform = engine.activeLayer.transform;
                            transform.setScale(scale);
                            transform.x = engine.canvasWidth / 2f;
                            transform.y = engine.canvasHeight / 2f;
                            engine.refresh();
                        }

                        // The canvas is told about the layer before LoadDone is queued on its
                        // pending tasks.
                        engine.onLayerAdded(layer, false);
                        engine.pendingTasks.enqueue(new LoadDone(engine));
                        // The eraser effect is created only when the layer's config describes one,
                        // but the cast below reads the entry in every case.
                        if (layer.effectConfig.descriptors.get("eraserEffect") != null) {
                            layer.enabledEffects.add("eraserEffect");
                            Effect eraserEffect = new BrushState();
                            eraserEffect.layer = layer;
                            layer.effects.put("eraserEffect", eraserEffect);
                        }
                        BrushState eraserBrush = (BrushState) layer.effects.get("eraserEffect");
                        eraserBrush.setSoftBrushTexture(brushTexture);
                        // After each load, touches go to layerState aimed at the new layer.
                        layerState.layer = canvasController.activeLayer;
                        touchController.setHandler(layerState);
                        settings.putBoolean("autoOpenLayerList", true);
                        mainHandler.post(new ShowLayerListRunnable(this));
                        // READY is sent only after the layer, its brush and the layer list post
                        // are all set up.
                        sendCommand(Commands.READY);
                    }

                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        renderer.centerRequested = true;
                        // Inside the anonymous target, this is the target itself, so
                        // DecodedRunnable gets the target along with the bitmap. That work goes to
                        // the GL thread, and a frame is requested.
                        runOnGlThread(new DecodedRunnable(this, bitmap));
                        glView.requestRender();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // A failed load also sends READY, the same command the success path ends
                        // with, before the error is shown.
                        sendCommand(Commands.READY);
                        screenRouter.showLoadError();
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {}

                    public void showMainScreen() {
                        screenRouter.showScreen(FragmentScreen.MAIN);
                    }
                });
        // Cleared as soon as the request is issued. The callbacks above don't read it, but
        // getCurrentImage returns null from here until openImage sets a new image.
        currentImage = null;
    }

    public final void setEffectLayer(StrokeSettings layer) {
        // The layer goes to the handler that owns the current mode. With no mode on, layerState
        // targets it.
        if (eraserMode) {
            eraserLayerEffect.brush = (BrushState)layer.effects.get("eraserEffect");
        }
        else if (maskMode) {
            maskLayerEffect.brush = (BrushState)layer.effects.get("eraserEffect");
        }
        else {
            layerState.layer = layer;
        }
    }

    @Override
    public void openImage(ImageInfo image) {
        currentImage = image;
        screenRouter.showScreen(ScreenBase.IMAGE);
    }

    @Override
    public void drawBackground(Texture texture, Matrix4 projectionMatrix, Matrix4 modelMatrix) {
        //first program
        GLES20.glUseProgram(transparentProgram.programId);
        // Both passes draw the same quad with the same matrices. The first one gets the texture's
        // size as its resolution and a fixed scale.
        GLES20.glUniformMatrix4fv(transparentProgram.getUniformLocation("u_ProjM"), 1, false, projectionMatrix.values, 0);
        GLES20.glUniformMatrix4fv(transparentProgram.getUniformLocation("u_ModelM"), 1, false, modelMatrix.values, 0);
        GLES20.glUniform2f(transparentProgram.getUniformLocation("u_Resolution"), texture.width, texture.height);
        GLES20.glUniform1f(transparentProgram.getUniformLocation("u_Scale"), 36f);
        Shapes.QUAD.bind(transparentProgram);
        Shapes.QUAD.draw();

        //second program
        GLES20.glUseProgram(shapeProgram.programId);
        // The texture is drawn second, bound on unit 0 at full opacity, so it lands on top of the
        // first pass.
        GLES20.glUniformMatrix4fv(shapeProgram.getUniformLocation("u_ProjM"), 1, false, projectionMatrix.values, 0);
        GLES20.glUniformMatrix4fv(shapeProgram.getUniformLocation("u_ModelM"), 1, false, modelMatrix.values, 0);
        shapeProgram.bindTexture("u_Texture", 0, texture);
        GLES20.glUniform1f(shapeProgram.getUniformLocation("u_Opacity"), 1f);
        Shapes.QUAD.bind(shapeProgram);
        Shapes.QUAD.draw();
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        // Surface size changes are handled by EditorRenderHelper with this presenter.
        EditorRenderHelper.onSurfaceChanged(this, width, height);
    }

    @Override
    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    @Override
    public void runOnGlThread(Runnable runnable) {
        // A current EGL context on the calling thread is taken to mean the GL thread, so the
        // runnable runs at once. On any other thread, queueEvent runs it later on the view's
        // render thread.
        EGLContext context = EGL14.eglGetCurrentContext();
        if (context.equals(EGL14.EGL_NO_CONTEXT)) {
            glView.queueEvent(runnable);
        }
        else {
            runnable.run();
        }
    }
}
