/*
 * Wraps two values in a kotlin Pair through one static generic factory.
 */
package app.service.base;

import kotlin.Pair;

public abstract class PairUtils {
    public static final <A, B> Pair<A, B> newPair(A first, B second) {
        return new Pair<>(first, second);
    }
}
