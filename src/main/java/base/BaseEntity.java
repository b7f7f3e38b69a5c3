/*
 * Declares an empty abstract base class with no fields or methods for subclasses to extend.
 */
package base;

public abstract class BaseEntity {

}
