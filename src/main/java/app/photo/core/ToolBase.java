/*
 * Base for touch tools. It holds the editor and the tool's current state of type T, and it takes
 * touch stages as a TouchGestures handler.
 */
package app.photo.core;

/**
 * A touch tool of the editor that works on one brush (or other state) at a time.
 */
public abstract class ToolBase<T> implements TouchGestures {
    public Editor editor;
    public T brush;

    public ToolBase(Editor editor) {
        this.editor = editor;
    }
}
