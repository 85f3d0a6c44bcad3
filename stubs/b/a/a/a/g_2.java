/*
 * Holds only a response code.
 */
package b.a.a.a;

/**
 * Stand-in for the billing library's result: a response code.
 */
public final class g_2 {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    public final int responseCode;

    public g_2(int responseCode) {
        this.responseCode = responseCode;
    }
}
