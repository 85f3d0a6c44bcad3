/*
 * Turns Android touch events into eraser strokes and into zoom and pan of the editor's view. One
 * pointer is a drag: touch down, each move of at least one unit, and touch up each queue an action
 * on the editor that is given this handler and plain float coordinates. A second pointer switches
 * to ZOOM, queues a cancel if a stroke has started, and later moves queue zoom actions.
 * startStroke, moveStroke, finishStroke and endStroke write the drag status and points into the
 * shared BrushState and then call eraserEffect.update. anchorPoint and currentPoint serve both the
 * drag tracking and the midpoint calculation.
 */
package app.paint.eraser;

import android.view.MotionEvent;

import app.paint.event.brush.BrushChangedEvent;
import app.paint.event.stroke.StrokeEndedEvent;
import app.paint.event.stroke.StrokeMovedEvent;
import app.paint.event.stroke.StrokeStartedEvent;
import app.paint.input.ActionKind;
import app.paint.input.PointerEvent;
import app.paint.render.geom.Point2;
import app.photo.core.Editor;
import app.photo.core.ToolBase;
import app.photo.core.TouchGestures;
import app.photo.core.Utils;
import app.photo.core.gl.math.Matrix4;
import app.photo.core.layers.StrokeSettings;
import app.photo.core.model.ViewTransform;
import org.greenrobot.eventbus.EventBus;

public class EraserTouchHandler extends ToolBase<BrushState> {

    /**
     * Read by onTouchMove for the 100 ms start delay and by onTouchUp for the 200 ms single-point
     * test.
     */
    public long lastDownTime;
    public TouchGestures.GestureState gestureState;
    /**
     * Start of the next stroke segment in layer coordinates; computeMidpoint also overwrites it
     * with the second pointer's screen position.
     */
    public Point2 anchorPoint;
    public Point2 currentPoint;
    public Point2 previousMidpoint;
    public Point2 currentMidpoint;
    /**
     * Pinch distance from the previous zoom step; a new distance divided by it gives the zoom
     * factor.
     */
    public float lastZoomDistance;
    public boolean moved;
    /**
     * Reused by readEventPoint for every point so that no matrix is allocated per event.
     */
    public Matrix4 transformMatrix;
    public EraserEffect eraserEffect;

    public EraserTouchHandler(Editor editor) {
        super(editor);
        lastZoomDistance = 1.0f;
        gestureState = TouchGestures.GestureState.NONE;
        anchorPoint = new Point2();
        currentPoint = new Point2();
        previousMidpoint = new Point2();
        currentMidpoint = new Point2();
        moved = false;
        transformMatrix = Matrix4.create();
        // Looked up once by the key "eraserEffect" and cast, so the effect must already be
        // registered when the handler is built.
        eraserEffect = (EraserEffect) editor.getEffectProvider().effects.get("eraserEffect");
    }

    public void endStroke() {
        brush.setDragStatus(BrushState.DragStatus.END);
        eraserEffect.update(brush);
    }

    /**
     * Only the next point is written; the last point keeps whatever it held before.
     */
    public void startStroke(float posX, float posY) {
        brush.setDragStatus(BrushState.DragStatus.START);
        Point2 next = brush.getNextPoint();
        next.x = posX;
        next.y = posY;
        eraserEffect.update(brush);
    }

    public void moveStroke(float lastX, float lastY, float nextX, float nextY) {
        brush.setDragStatus(BrushState.DragStatus.MOVE);
        Point2 last = brush.getLastPoint();
        Point2 next = brush.getNextPoint();
        last.x = lastX;
        last.y = lastY;
        next.x = nextX;
        next.y = nextY;
        eraserEffect.update(brush);
    }

    /**
     * Worked clamp: at scale 30 a zoom of 1.5 would give 45, so zoom becomes 35/30 ≈ 1.167. The
     * pan is added before scaling, so it is multiplied by zoom too; the offset pivot*(1 - zoom),
     * for example -100 for pivot 100 at zoom 2, is the term that holds the pinch centre in place.
     */
    public void applyZoomAndPan(float zoom, float panX, float panY, float pivotX, float pivotY) {
        ViewTransform transform = editor.getViewTransform();

        // keep the resulting scale between 0.05 and 35
        if (transform.scale * zoom > 35.0f) {
            zoom = 35.0f / transform.scale;
        }

        if (transform.scale * zoom < 0.05f) {
            zoom = 0.05f / transform.scale;
        }

        transform.x += panX;
        transform.y += panY;
        transform.multiplyScale(zoom);
        transform.x *= zoom;
        transform.y *= zoom;
        transform.translate(pivotX * (1.0f - zoom), pivotY * (1.0f - zoom));
        editor.notifyAction(ActionKind.VIEW_CHANGED);
        EventBus.getDefault().post(new BrushChangedEvent());
    }

    @Override
    public void onTouchDown(MotionEvent ev) {
        gestureState = TouchGestures.GestureState.DRAG;
        moved = false;
        lastDownTime = System.currentTimeMillis();
        // The point is read into anchorPoint first, and its x and y are passed by value, so later
        // changes to anchorPoint do not reach the queued action.
        readEventPoint(ev, anchorPoint);
        editor.queueAction(new StartStrokeAction(this, anchorPoint.x, anchorPoint.y));
        editor.requestRender();
        editor.notifyAction(ActionKind.TOUCH_DOWN);
        EventBus.getDefault().post(new StrokeStartedEvent());

    }

    /**
     * Starts from the screen position, shifts it by the view offset plus the brush offset in y and
     * scales it by view.scale, then maps it through the layer transform when the layer uses its
     * start view.
     */
    public final void readEventPoint(MotionEvent ev, Point2 point) {
//        获取触点位置
        float screenX = ev.getX();
        float screenY = ev.getY();
        ViewTransform view = editor.getViewTransform();
        StrokeSettings settings = brush.layer;

        // The stored offset times BRUSH_OFFSET_SCALE, so 0.1 becomes 50 units added to the y
        // shift.
        float brushOffset = (Float) brush.get(BrushState.BrushProperty.BRUSH_OFFSET) * BrushState.BRUSH_OFFSET_SCALE;
        point.x = screenX;
        point.y = screenY;
        point.shift(view.x, view.y + brushOffset);
        point.scale(view.scale);

        // map the point through the layer's own transform
        if (settings.useStartView) {
            ViewTransform layerTransform = settings.transform;
            transformMatrix.setIdentity();
            // The order matters because each matrix call composes with the previous ones:
            // translate to the scaled layer centre, rotate by the negated layer rotation, then
            // translate by the negated layer position.
            transformMatrix.translate(settings.width * layerTransform.scale / 2.0f, settings.height * layerTransform.scale / 2.0f, 0.0f);
            transformMatrix.rotate(-layerTransform.rotation, 0.0f, 0.0f, 1.0f);
            transformMatrix.translate(-layerTransform.x, -layerTransform.y, 0.0f);
            transformMatrix.transform(point);
            point.scale(layerTransform.scale);
        }
    }

    /**
     * When singlePoint is true, a zero-length MOVE at the release point is sent first, so a stroke
     * with no movement still gets one segment before END.
     */
    public void finishStroke(boolean singlePoint, float posX, float posY) {
        if (singlePoint) {
            brush.setDragStatus(BrushState.DragStatus.MOVE);
            final Point2 last = brush.getLastPoint();
            Point2 next = brush.getNextPoint();
            last.x = posX;
            last.y = posY;
            next.x = posX;
            next.y = posY;
            eraserEffect.update(brush);
        }
        brush.setDragStatus(BrushState.DragStatus.END);
        eraserEffect.update(brush);
    }

    @Override
    public void onTouchMove(MotionEvent ev) {
        switch (gestureState) {
            case DRAG:
                // moves within the first 100 ms after touch down are ignored until dragging has begun
                if (moved || System.currentTimeMillis() - lastDownTime >= 100L) {
                    moved = true;
                    editor.notifyPointer(new PointerEvent(ev.getX(), ev.getY()));
                    EventBus.getDefault().post(new StrokeMovedEvent(ev.getX(), ev.getY()));
                    readEventPoint(ev, currentPoint);
                    // anchorPoint moves only when a segment is queued, so moves shorter than one
                    // unit add up until together they reach one unit.
                    if (anchorPoint.distanceTo(currentPoint) >= 1.0f) {
                        editor.queueAction(new MoveStrokeAction(this, anchorPoint.x, anchorPoint.y, currentPoint.x, currentPoint.y));
                        editor.requestRender();
                        anchorPoint.set(currentPoint);
                    }
                }
                break;
            case ZOOM:
                // Distances of 10 or less give factor 1 and leave lastZoomDistance unchanged;
                // otherwise going from 200 to 220 gives 1.1.
                float zoomDistance = Utils.pointerDistance(ev);
                computeMidpoint(ev, currentMidpoint);
                float panDeltaX = currentMidpoint.x - previousMidpoint.x;
                float panDeltaY = currentMidpoint.y - previousMidpoint.y;
                previousMidpoint.set(currentMidpoint);
                
                float zoomFactor;
                if (zoomDistance > 10.0f) {
                    zoomFactor = zoomDistance / lastZoomDistance;
                    lastZoomDistance = zoomDistance;
                } else {
                    zoomFactor = 1f;
                }

                
                editor.queueAction(new ZoomStrokeAction(this, zoomFactor, panDeltaX, panDeltaY, currentMidpoint.x, currentMidpoint.y));
                editor.refreshView();
                break;
        }
    }

    /**
     * Needs at least two pointers; it uses currentPoint and anchorPoint as scratch, which
     * overwrites the drag state.
     */
    public final void computeMidpoint(MotionEvent ev, Point2 point) {
        currentPoint.x = ev.getX(0);
        currentPoint.y = ev.getY(0);
        anchorPoint.x = ev.getX(1);
        anchorPoint.y = ev.getY(1);
        point.x = (currentPoint.x + anchorPoint.x) / 2.0f;
        point.y = (currentPoint.y + anchorPoint.y) / 2.0f;
    }

    @Override
    public void onSecondPointerDown(MotionEvent ev) {
        try {
            // If reading either pointer fails, the catch resets the gesture to NONE and no zoom
            // starts.
            computeMidpoint(ev, previousMidpoint);
            lastZoomDistance = Utils.pointerDistance(ev);
            gestureState = TouchGestures.GestureState.ZOOM;
            if (brush.getDragStatus() != BrushState.DragStatus.NONE) {
                editor.queueAction(new CancelStrokeAction(this));
            }
            editor.requestRender();
        } catch (Exception e) {
            gestureState = TouchGestures.GestureState.NONE;
        }
    }

    @Override
    public void onPointerUp(MotionEvent ev) {
        // After NONE, remaining moves are ignored and onTouchUp queues no EndStrokeAction until a
        // new touch down.
        gestureState = TouchGestures.GestureState.NONE;
    }

    @Override
    public void onTouchUp(MotionEvent ev) {
        if (gestureState == TouchGestures.GestureState.DRAG) {
            // A release less than 200 ms after touch down counts as a single-point stroke for
            // finishStroke.
            boolean singlePointStroke = System.currentTimeMillis() - lastDownTime < 200L;
            editor.queueAction(new EndStrokeAction(this, singlePointStroke, anchorPoint.x, anchorPoint.y));
            editor.notifyAction(ActionKind.TOUCH_UP);
            EventBus.getDefault().post(new StrokeEndedEvent());
        }
        editor.requestRender();
    }
}
