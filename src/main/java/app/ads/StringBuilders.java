/*
 * Starts a StringBuilder seeded with the given text, for chained log messages.
 */
package app.ads;

public abstract class StringBuilders {
    public static StringBuilder fromString(String str) {
        return new StringBuilder().append(str);
    }
}
