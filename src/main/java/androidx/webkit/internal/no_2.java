/*
 * An empty abstract class in the webkit internal package, with no members.
 */
package androidx.webkit.internal;

public abstract class no_2 {}
