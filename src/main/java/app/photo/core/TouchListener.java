/*
 * Routes the GL view's touch events to one handler, chosen with setHandler and swappable at any
 * time, by the event's masked action.
 */
package app.photo.core;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands each MotionEvent of the GL view to the current handler by its action.
 */
public class TouchListener implements View.OnTouchListener {
    public TouchGestures handler;

    public void setHandler(TouchGestures handler) {
        this.handler = handler;
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        // With no handler the event is not consumed, so the view gets no further events of that
        // gesture.
        if (handler == null) {
            return false;
        }
        // getActionMasked drops the pointer index, so pointer-down and pointer-up match whichever
        // pointer caused them.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handler.onTouchDown(ev);
                break;
            // Called for every extra pointer that touches down, not only the second one.
            case MotionEvent.ACTION_POINTER_DOWN:
                handler.onSecondPointerDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                handler.onTouchMove(ev);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                handler.onPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
                handler.onTouchUp(ev);
                break;
        }
        // Any other action is consumed without a call. Returning true on the down event keeps the
        // rest of the gesture coming to this listener.
        return true;
    }
}
