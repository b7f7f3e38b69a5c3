/*
 * Throws ClassCastException for any non-null argument and returns normally only when the argument
 * is null.
 */
package app.image;

import java.util.Objects;

public abstract class NullCheck {

    public static void assertNull(Object expected) {
        if (!Objects.isNull(expected)) {
            throw new ClassCastException();
        }
    }
}
