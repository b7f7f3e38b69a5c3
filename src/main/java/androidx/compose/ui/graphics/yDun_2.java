/*
 * Declares an abstract class with no members, fields or behavior.
 */
package androidx.compose.ui.graphics;

public abstract class yDun_2 {}
