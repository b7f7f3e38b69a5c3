/*
 * An abstract class in the transition package with an empty body.
 */
package androidx.transition;

public abstract class Tszq_2 {}
