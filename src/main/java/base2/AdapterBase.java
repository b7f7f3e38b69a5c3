/*
 * Declared abstract, so it is usable only as a supertype.
 */
package base2;

public abstract class AdapterBase {
    // 空抽象类，无成员
}
