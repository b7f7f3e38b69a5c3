/*
 * Declares one static method, and its body is empty and does nothing.
 */
package androidx.compose.ui.graphics;

public abstract class f_2 {

    public static void A() {
    }
}
