/*
 * Public abstract subclass through which ArrayFormatter's static array-formatting methods are
 * reachable outside the package.
 */
package util.format;

public abstract class ArrayFormatBase extends ArrayFormatter {}
