/*
 * Two-method callback: b takes a result object, and getContext returns a g_2 context.
 */
package app.coroutine;

public interface d_2 {
    void b(Object result);

    g_2 getContext();
}
