/*
 * Abstract element that stores the key passed to its constructor and returns it from getKey. Z, c,
 * o and s0 each forward to a static helper in g_2.b_2.a_2, passing this element along with the
 * caller's arguments.
 */
package app.coroutine;

import e2.p_2;

import f2.j_2;

public abstract class a_2 implements g_2.b_2 {
    private final g_2.c_2 f;

    public a_2(g_2.c_2 key) {
        j_2.e(key, "key");
        this.f = key;
    }

    @Override
    public g_2 Z(g_2 context) {
        return g_2.b_2.a_2.d(this, context);
    }

    @Override
    public g_2.b_2 c(g_2.c_2 key) {
        return g_2.b_2.a_2.b(this, key);
    }

    @Override
    public g_2.c_2 getKey() {
        return this.f;
    }

    @Override
    public g_2 o(g_2.c_2 key) {
        return g_2.b_2.a_2.c(this, key);
    }

    @Override
    public Object s0(Object initial, p_2 operation) {
        return g_2.b_2.a_2.a(this, initial, operation);
    }
}
