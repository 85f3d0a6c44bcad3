/*
 * A command is identified by its name string and the thread it targets.
 */
package app.photo.core.commands.base;

/**
 * A named request to the editor, run on the thread it names.
 */
public class Command {
    /**
     * Inside Command and its subclasses, Thread means this enum rather than java.lang.Thread.
     */
    public enum Thread {CURRENT, MAIN, GL}

    public final String name;
    public final Thread thread;

    public Command(String name, Thread thread) {
        this.name = name;
        this.thread = thread;
    }
}
