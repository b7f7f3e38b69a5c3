/*
 * Contract exposing a raw Set of classes through getClassSet.
 */
package serialization.util;

import java.util.Set;

public interface ClassSetProvider {
    /**
     * 返回类集合
     */
    Set getClassSet();
}
