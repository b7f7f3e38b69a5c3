package router;

/**
 * The marker of every provider interface that the service locator hands out.
 */
public interface LoginBaseType {
}
