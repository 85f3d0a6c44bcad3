/*
 * Holds only the identifier of a purchase item.
 */
package app.photo.core.purchase;

public class PurchaseItem {
    public final String id;

    public PurchaseItem(String id) {
        this.id = id;
    }
}
