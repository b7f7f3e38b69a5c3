/*
 * Declares an abstract class with no members, fields or behavior.
 */
package androidx.compose.foundation.layout;

public abstract class Uibfu_2 {}
