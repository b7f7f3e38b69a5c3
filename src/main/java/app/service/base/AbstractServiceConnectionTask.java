/*
 * Declares an abstract subtype of ServiceConnectionTaskBase that adds no members of its own.
 */
package app.service.base;

public abstract class AbstractServiceConnectionTask extends ServiceConnectionTaskBase {
}
