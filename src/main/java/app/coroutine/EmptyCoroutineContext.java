/*
 * A context with no elements, exposed as the single instance f. Combining it with another context
 * returns that other context, a lookup by any key returns null, removing a key returns the empty
 * context itself, and folding returns the initial value without calling the operation.
 */
package app.coroutine;

import e2.p_2;

import f2.j_2;

import java.io.Serializable;

public final class EmptyCoroutineContext implements g_2, Serializable {
    public static final EmptyCoroutineContext f = new EmptyCoroutineContext();

    private EmptyCoroutineContext() {
    }

    @Override
    public g_2 Z(g_2 context) {
        j_2.e(context, "context");
        return context;
    }

    @Override
    public g_2.b_2 c(g_2.c_2 key) {
        j_2.e(key, "key");
        return null;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public g_2 o(g_2.c_2 key) {
        j_2.e(key, "key");
        return this;
    }

    @Override
    public Object s0(Object initial, p_2 operation) {
        j_2.e(operation, "operation");
        return initial;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }
}
