/*
 * Declares an empty final class with no members.
 */
package app.placeholder2;

public final class Placeholder {
}
