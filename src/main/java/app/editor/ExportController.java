/*
 * Connects purchases to the billing client: startPurchase launches a flow by item id, and
 * handleUpdate turns each id in a successful result into onItemPurchased on the activity's editor.
 */
package app.editor;

import android.content.Context;

import com.sixhandsapps.eraserly.MainActivity;

import java.util.List;

import app.photo.core.Exporter;
import app.photo.core.purchase.PurchaseItem;
import b.a.a.a.BillingClient;
import b.a.a.a.g_2;

/**
 * Purchases: launches an item's flow on the billing client, and marks the item purchased when the
 * client answers paid.
 */
public class ExportController implements Exporter {
    public final Context context;
    public final BillingClient billingClient;

    public ExportController(Context context) {
        this.context = context;
        billingClient = new BillingClient(new CommandListener(this));
    }

    @Override
    public void startPurchase(PurchaseItem item) {
        billingClient.launchBillingFlow(item.id);
    }

    public void handleUpdate(g_2 result, List list) {
        // Nothing happens unless the code is OK and a list came; each element must be a String and
        // the context a MainActivity, or the casts throw.
        if (result.responseCode != g_2.OK || list == null) {
            return;
        }
        for (Object id : list) {
            ((MainActivity) context).editor.onItemPurchased(new PurchaseItem((String) id));
        }
    }
}
