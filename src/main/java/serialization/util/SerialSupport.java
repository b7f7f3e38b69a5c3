/*
 * Empty abstract class declaring nothing; subclasses inherit no behavior from it.
 */
package serialization.util;

public abstract class SerialSupport {
}
