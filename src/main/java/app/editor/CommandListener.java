/*
 * Forwards every call of its single interface method, with its result object and list, unchanged
 * to ExportController.handleUpdate.
 */
package app.editor;

import java.util.List;

public final class CommandListener implements b.a.a.a.l {
    private final ExportController exportController;
    public CommandListener(ExportController exportController) {
        this.exportController = exportController;
    }
    @Override
    public final void a(b.a.a.a.g_2 result, List list) {
        exportController.handleUpdate(result, list);
    }
}
