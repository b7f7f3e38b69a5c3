/*
 * Declares a single no-argument method that returns some Object on demand.
 */
package activity;

/**
 *
 * 定义一个方法，以提供特定的对象
 *
 */
public interface ValueProvider {
	Object provide();
}
