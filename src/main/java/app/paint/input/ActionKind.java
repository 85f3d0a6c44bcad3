/*
 * Three action kinds for Editor.notifyAction, which ignores them by default.
 */
package app.paint.input;

public enum ActionKind {VIEW_CHANGED, TOUCH_DOWN, TOUCH_UP}
