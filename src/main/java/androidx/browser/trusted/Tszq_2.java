/*
 * Declares an abstract class with no members, fields or behavior.
 */
package androidx.browser.trusted;

public abstract class Tszq_2 {}
