/*
 * Key that wraps a base key and a cast function: a matches either this key or the base, and b
 * passes an element through the cast function.
 */
package app.coroutine;

import e2.l_2;

import f2.j_2;

public abstract class b_2 implements g_2.c_2 {
    private final l_2 f;
    private final g_2.c_2 g;

    public b_2(g_2.c_2 baseKey, l_2 safeCast) {
        j_2.e(baseKey, "baseKey");
        j_2.e(safeCast, "safeCast");
        this.f = safeCast;
        // Taking the inner base of a b_2 keeps nesting one level deep.
        this.g = baseKey instanceof b_2 ? ((b_2) baseKey).g : baseKey;
    }

    public final boolean a(g_2.c_2 key) {
        j_2.e(key, "key");
        return key == this || this.g == key;
    }

    public final g_2.b_2 b(g_2.b_2 element) {
        j_2.e(element, "element");
        return (g_2.b_2) this.f.invoke(element);
    }
}
