/*
 * Declares an abstract class with no members, fields or behavior.
 */
package androidx.compose.animation.core;

public abstract class lB_2 {}
