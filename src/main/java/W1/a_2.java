/*
 * Three constants in fixed order; j is built from their values() array.
 */
package W1;

public enum a_2 {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED;

    private static final Y1.a_2 j = Y1.b_2.a(values());
}
