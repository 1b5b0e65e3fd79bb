/*
 * Wraps block, receiver and completion into a continuation through W1.b_2 helpers, then calls the
 * continuation's b with n_2.a applied to t_2.a.
 */
package app.coroutine;

import R1.n_2;
import R1.t_2;

import e2.p_2;

import f2.j_2;

public abstract class f_2 {
    public static final void a(p_2 block, Object receiver, d_2 completion) {
        j_2.e(block, "<this>");
        j_2.e(completion, "completion");
        d_2 continuation = W1.b_2.b(W1.b_2.a(block, receiver, completion));
        n_2.a_2 companion = n_2.f;
        continuation.b(n_2.a(t_2.a));
    }
}
