/*
 * One call to begin buying an item; ExportController implements it.
 */
package app.photo.core;

import app.photo.core.purchase.PurchaseItem;

public interface Exporter {
    void startPurchase(PurchaseItem item);
}
