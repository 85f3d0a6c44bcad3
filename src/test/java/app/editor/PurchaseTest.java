/*
 * Checks that a purchase marks its item in settings only when the billing answer says it was paid.
 */
package app.editor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sixhandsapps.eraserly.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.photo.core.purchase.PurchaseItem;
import b.a.a.a.BillingClient;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseTest {
    @After
    public void unpaidAgain() {
        // The paid answer is a static switch on BillingClient, so it is put back to unpaid after
        // each test to keep it from reaching the next one.
        BillingClient.setAnswerPaidForTest(false);
    }

    @Test
    public void aPurchaseEndsUnpaidWithNothingStored() {
        MainActivity activity = EditorTestSupport.launch();
        activity.editor.startPurchase(new PurchaseItem("noWatermark"));
        // With the default answer, the item's setting stays false.
        assertFalse(activity.editor.settings.getBoolean("noWatermark"));
    }

    @Test
    public void aPaidAnswerMarksTheItemPurchased() {
        MainActivity activity = EditorTestSupport.launch();
        BillingClient.setAnswerPaidForTest(true);
        activity.editor.startPurchase(new PurchaseItem("noWatermark"));
        assertTrue(activity.editor.settings.getBoolean("noWatermark"));
    }
}
