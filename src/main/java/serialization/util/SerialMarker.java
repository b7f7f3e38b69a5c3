/*
 * Declared abstract, so it exists only as a supertype for subclasses.
 */
package serialization.util;

public abstract class SerialMarker {
    // 空抽象类，无成员
}
