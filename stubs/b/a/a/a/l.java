/*
 * Receives a flow's outcome.
 */
package b.a.a.a;

import java.util.List;

/**
 * Stand-in for the billing library's purchases-updated listener (the library is not served).
 */
public interface l {
    void a(g_2 result, List list);
}
