/*
 * Callbacks for the stages of a touch gesture, each a no-op by default, so a handler overrides
 * only the stages it needs; TouchListener calls them.
 */
package app.photo.core;

import android.view.MotionEvent;

/**
 * Receives the touch stages that TouchListener sorts out; a stage a handler doesn't use is a no-op.
 */
public interface TouchGestures {
    enum GestureState {NONE, DRAG, ZOOM}

    default void onTouchDown(MotionEvent ev) {}

    default void onTouchMove(MotionEvent ev) {}

    default void onSecondPointerDown(MotionEvent ev) {}

    default void onPointerUp(MotionEvent ev) {}

    default void onTouchUp(MotionEvent ev) {}
}
