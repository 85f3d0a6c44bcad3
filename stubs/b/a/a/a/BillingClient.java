/*
 * Answers every purchase flow as cancelled unless a test sets the shared paid answer.
 */
package b.a.a.a;

import java.util.Collections;

/**
 * Stand-in for the billing library's client: there is no store here, so every purchase flow
 * ends unpaid (cancelled). Only a test may set answerPaid, to see the paid path.
 */
public class BillingClient {
    private static boolean answerPaid;

    public final l listener;

    public BillingClient(l listener) {
        this.listener = listener;
    }

    public static void setAnswerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /** Answers the listener with the flow's outcome: the item's id when paid. */
    public void launchBillingFlow(String itemId) {
        if (answerPaid) {
            listener.a(new g_2(g_2.OK), Collections.singletonList(itemId));
        } else {
            listener.a(new g_2(g_2.USER_CANCELED), null);
        }
    }
}
