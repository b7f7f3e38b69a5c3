package app.service.base;

/**
 * Base of the service connection tasks; AbstractServiceConnectionTask adds nothing to it.
 */
public abstract class ServiceConnectionTaskBase {
}
