/*
 * Declares an interface that reports whether a value is initialized and exposes it as Object.
 */
package app.service.base;

public abstract interface ValueHolder {
    public abstract boolean isInitialized();
    public abstract Object getValue();

}
